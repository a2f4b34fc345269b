package com.example.lenovo.tektayapoint.adap;

// Only the type is used (unassigned fields in sumbangan and tukarpoint2); nothing makes or calls one.
public class GridListAdapter {
}
