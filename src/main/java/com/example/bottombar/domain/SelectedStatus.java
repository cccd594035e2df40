/*
 * Names three selection states for a group: all, none, or part.
 */
package com.example.bottombar.domain;

public enum  SelectedStatus {
    SELECTED_ALL,
    SELECTED_NULL,
    SELECTED_PART
}
