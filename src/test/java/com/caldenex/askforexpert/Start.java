/*
 * Prints the visible texts of a screen as an indented tree, one line per non-empty TextView. home
 * starts the app through HomeTests, and search opens the advanced search screen.
 */
package com.caldenex.askforexpert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldenex.askforexpert.Activity.Service.document.HighSeachActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts a screen under Robolectric, its host here, and prints the texts it shows.
 * Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void home() throws Exception {
        show(HomeTests.start().get());
    }

    @Test
    public void search() {
        show(Robolectric.setupActivity(HighSeachActivity.class));
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Stops at any view that isn't visible, so a hidden layout prints none of the texts inside
        // it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view's own text prints before its children's, indented two more spaces per level below
        // the decor view.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
