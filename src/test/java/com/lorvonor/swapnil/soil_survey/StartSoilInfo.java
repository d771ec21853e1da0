/*
 * Builds the screen once, prints its action-bar title, then walks the view tree printing each text
 * field's text and hint and each spinner's choice, so the form's opening state can be read without
 * a device.
 */
package com.lorvonor.swapnil.soil_survey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens Soil_Info under Robolectric, its host here, as a phone's launcher would, and
 * prints what the screen shows. Run by name (see README); the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSoilInfo {
    @Test
    public void start() {
        Soil_Info screen = Robolectric.buildActivity(Soil_Info.class).setup().get();
        System.out.println(screen.getSupportActionBar().getTitle());
        print(screen.findViewById(android.R.id.content));
    }

    /**
     * Walks depth-first in child order. Spinner is tested before ViewGroup because a Spinner is
     * one and would otherwise be walked as children; views without an id print an empty name and
     * other leaves print nothing. Positions print one-based, as in "village_name: अकोट 1 (1 of
     * 96)".
     */
    private void print(View view) {
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(name + ": [" + field.getText() + "] (" + field.getHint() + ")");
        } else if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            System.out.println(name + ": " + spinner.getSelectedItem() + " (" + (spinner.getSelectedItemPosition() + 1)
                    + " of " + spinner.getCount() + ")");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
