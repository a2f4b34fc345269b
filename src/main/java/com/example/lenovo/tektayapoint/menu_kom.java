package com.example.lenovo.tektayapoint;

// A menu tile like menu_recycle (title and icon), for the PPOB grid.
public class menu_kom extends menu_recycle {
}
