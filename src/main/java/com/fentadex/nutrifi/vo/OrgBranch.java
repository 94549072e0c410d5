package com.fentadex.nutrifi.vo;

/**
 * A practice location (branch) of the organisation.
 */
public class OrgBranch {

    private String displayName;
    private Address address;

    public String getDisplayName() {
        return displayName;
    }

    public Address getAddress() {
        return address;
    }
}
