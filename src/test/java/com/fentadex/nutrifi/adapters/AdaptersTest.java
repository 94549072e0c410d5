/*
 * Binds each adapter to a bare widget in a real MealTimeActivity and checks the rows it builds
 * from Gson-parsed JSON. show() sets the widget as the activity's content and idles the main
 * looper, so queued layout and binding run before rows are read, either as laid out or through
 * getView and getDropDownView directly. Clicks are checked through the intent the shadow activity
 * records as started and through the analytics instance's event list.
 */
package com.fentadex.nutrifi.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentadex.nutrifi.GraphViewActivity;
import com.fentadex.nutrifi.MealTimeActivity;
import com.fentadex.nutrifi.firebase.FireBaseEvents;
import com.fentadex.nutrifi.vo.FoodVO;
import com.fentadex.nutrifi.vo.OrgBranch;
import com.fentadex.nutrifi.vo.VitalListVO;
import com.fentadex.sureshkumar.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each adapter bound to its widget in an activity of the app, with data as the backend sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final MealTimeActivity activity = Robolectric.buildActivity(MealTimeActivity.class).setup().get();

    /**
     * Replacing the content view queues a layout pass on the main looper; idling runs it so
     * children exist when the caller reads them, and the widget is returned so the caller can cast
     * it inline.
     */
    private View show(View widget) {
        activity.setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        return row.findViewById(R.id.dropdownicon).getVisibility();
    }

    @Test
    public void servingSizeSpinnerShowsLabelledSizes() {
        // Gson parses leniently here, so the single-quoted JSON is accepted; the food carries two
        // serving sizes, Cup of 240 g and Slice of 30 g.
        FoodVO food = new Gson().fromJson("{'servingSizes': [{'size': 'Cup', 'quantity': 240, 'measure': 'g'},"
                + " {'size': 'Slice', 'quantity': 30, 'measure': 'g'}]}", FoodVO.class);
        Spinner spinner = (Spinner) show(new Spinner(activity));
        ServingSizeAdapter adapter = new ServingSizeAdapter(activity, food);
        spinner.setAdapter(adapter);
        // The selected view is laid out only once the looper runs again after setAdapter, so
        // getSelectedView below can return it.
        shadowOf(Looper.getMainLooper()).idle();

        // The closed spinner shows position 0 with a "Serving size: " prefix, then the size with
        // quantity and measure in brackets: Cup, 240 and g give "Serving size: Cup (240 g)".
        View closed = spinner.getSelectedView();
        assertEquals("Serving size: Cup (240 g)", text(closed, R.id.text_name));
        assertEquals(View.VISIBLE, icon(closed));
        // The arrow is shown on the position-0 row and hidden on the row built for position 1;
        // dropdown rows are bare TextViews holding the label without the prefix.
        assertEquals(View.INVISIBLE, icon(adapter.getView(1, null, spinner)));
        assertEquals("Cup (240 g)", ((TextView) adapter.getDropDownView(0, null, spinner)).getText().toString());
        assertEquals("Slice (30 g)", ((TextView) adapter.getDropDownView(1, null, spinner)).getText().toString());
    }

    @Test
    public void promptSpinnerStylesASelectPromptOnly() {
        Spinner spinner = (Spinner) show(new Spinner(activity));
        // With a "Select ..." prompt as the first entry, its row at position 0 is drawn in the app
        // blue and bold.
        SpinnerAdapter prompt = new SpinnerAdapter(activity, new ArrayList<String>(Arrays.asList("Select city", "Pune")));
        spinner.setAdapter(prompt);
        TextView first = prompt.getView(0, null, spinner).findViewById(R.id.text_name);
        assertEquals(ContextCompat.getColor(activity, R.color.fentadex_blue), first.getCurrentTextColor());
        assertEquals(Typeface.DEFAULT_BOLD, first.getTypeface());
        assertEquals(View.VISIBLE, icon(prompt.getView(0, null, spinner)));
        assertEquals(View.INVISIBLE, icon(prompt.getView(1, null, spinner)));

        // Same positions without a prompt: position 0 is not bold, yet its arrow still shows, so
        // the arrow follows the position rather than the prompt.
        SpinnerAdapter values = new SpinnerAdapter(activity, new ArrayList<String>(Arrays.asList("Pune", "Delhi")));
        View plain = values.getView(0, null, spinner);
        assertEquals("Pune", text(plain, R.id.text_name));
        assertNotEquals(Typeface.DEFAULT_BOLD, ((TextView) plain.findViewById(R.id.text_name)).getTypeface());
        assertEquals(View.VISIBLE, icon(plain));
    }

    @Test
    public void locationIconOpensAMapPinOnlyWithCoordinates() {
        // The first branch has both coordinates; the second has only a latitude, the case in which
        // tapping its icon must start nothing.
        List<OrgBranch> branches = new Gson().fromJson("[{'displayName': 'Pune Camp', 'address': {'latitude': '18.51',"
                + " 'longitude': '73.87'}}, {'displayName': 'Aundh', 'address': {'latitude': '18.55'}}]",
                new TypeToken<List<OrgBranch>>() {
                }.getType());
        RecyclerView recycler = new RecyclerView(activity);
        // A layout manager must be set before layout, or no view holders are created and
        // findViewHolderForAdapterPosition returns null.
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new UserPracticeLocationsAdapter(activity, branches, null));
        show(recycler);

        View first = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Pune Camp", text(first, R.id.branch_name));
        first.findViewById(R.id.location_image).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The data is a maps query built as loc:latitude,longitude followed by the display name in
        // brackets, here 18.51, 73.87 and Pune Camp.
        assertEquals("http://maps.google.com/maps?q=loc:18.51,73.87 (Pune Camp)", map.getData().toString());

        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.location_image).performClick();
        // Aundh lacks a longitude, so no intent is started; getNextStartedActivity removes each
        // intent it returns, so the Pune Camp intent read above cannot show up here.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void vitalsListTicksTheNewestAndOpensItsGraph() {
        // Only Pulse sets isNewValue, so Weight is parsed with the default false; shcema_key later
        // becomes the graph type.
        ArrayList<VitalListVO> vitals = new Gson().fromJson("[{'content': 'Weight', 'measure': '72 kg', 'shcema_key': 'weight'},"
                + " {'content': 'Pulse', 'measure': '70 bpm', 'shcema_key': 'pulse', 'isNewValue': true}]",
                new TypeToken<ArrayList<VitalListVO>>() {
                }.getType());
        ListView list = (ListView) show(new ListView(activity));
        list.setAdapter(new VitalsListAdapter(activity, vitals, true));
        View weight = list.getAdapter().getView(0, null, list);
        View pulse = list.getAdapter().getView(1, null, list);
        assertEquals("Weight", text(weight, R.id.vital_name));
        assertEquals("72 kg", text(weight, R.id.vital_detail));
        // The tick box is invisible for an entry that is not new and checked for the new one.
        assertEquals(View.INVISIBLE, weight.findViewById(R.id.checkBoxVital).getVisibility());
        assertEquals(true, ((CheckBox) pulse.findViewById(R.id.checkBoxVital)).isChecked());

        // Tapping the graph button logs GRAPH_VIEW_CLICKED, read here as the latest event, and
        // starts GraphViewActivity with shcema_key as "type" and content as "type_name".
        pulse.findViewById(R.id.view_graph).performClick();
        List<String> events = FirebaseAnalytics.getInstance(activity).events;
        assertEquals(FireBaseEvents.GRAPH_VIEW_CLICKED, events.get(events.size() - 1));
        Intent graph = shadowOf(activity).getNextStartedActivity();
        assertEquals(GraphViewActivity.class.getName(), graph.getComponent().getClassName());
        assertEquals("pulse", graph.getStringExtra("type"));
        assertEquals("Pulse", graph.getStringExtra("type_name"));

        // Built with false, the row hides its graph button with GONE, so the button takes no
        // space.
        View hidden = new VitalsListAdapter(activity, vitals, false).getView(0, null, list);
        assertEquals(View.GONE, hidden.findViewById(R.id.view_graph).getVisibility());
    }
}
