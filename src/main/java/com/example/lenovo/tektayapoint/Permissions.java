/*
 * Three outcomes a permission lookup can report: granted, denied, or not found.
 */
package com.example.lenovo.tektayapoint;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
