package com.example.lenovo.tektayapoint;

// A menu tile like menu_recycle (title and icon), for the account list.
public class menu_akun extends menu_recycle {
}
