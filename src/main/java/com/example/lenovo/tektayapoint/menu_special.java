package com.example.lenovo.tektayapoint;

// A menu tile like menu_recycle (title and icon), for the special grid.
public class menu_special extends menu_recycle {
}
