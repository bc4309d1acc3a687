/*
 * Builds the about screen: localised texts, a comment link, a location count, a language choice
 * and a show-places checkbox, with the last two backed by the default shared preferences. The
 * language radio buttons save through MainActivity.setLanguage and then call refreshStories, while
 * the checkbox writes its own key directly. Like the location screen, the fragment registers
 * itself through MainActivity.SetCurrentFragment before returning its view.
 */
package com.britevan.kringum.ui.notifications;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britevan.kringum.MainActivity;
import com.britevan.kringum.R;

public class NotificationsFragment extends Fragment {

    private NotificationsViewModel notificationsViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_notifications, container, false);

        // In English the places checkbox is hidden and the about texts are replaced; in Icelandic
        // the layout's own texts stay.
        if (MainActivity.isEnglish(getContext())) {
            Log.i("Language", "English button");
            root.findViewById(R.id.about_places).setVisibility(View.INVISIBLE);
            ((TextView) root.findViewById(R.id.about_body)).setText("Copyright © 2023 Sample ehf. ");
            ((TextView) root.findViewById(R.id.about_jon)).setText("Kringum displays interesting sites, events, nature and stories in your surrounding area.");
            ((TextView) root.findViewById(R.id.about_lmi)).setText("The information contained in Kringum is for general information only.  While we endeavour to keep the information up to date and correct, we make no representiations or warranties of any kind.");
            ((TextView) root.findViewById(R.id.about_speech)).setText("");
            ((Button) root.findViewById(R.id.about_urlbutton)).setText("Send a comment");
        } else {
            Log.i("Language", "Íslenskir takkar");
        }

        TextView txtCaption = root.findViewById(R.id.about_caption);
        TextView txtBody = root.findViewById(R.id.about_body);
        TextView txtInfo = root.findViewById(R.id.about_info);
        txtCaption.setText("Kringum");

        Button btnComment = root.findViewById(R.id.about_urlbutton);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://www.sample-app.example/business"));
                startActivity(browserIntent);
            }
        });

        // The count from the location database is shown only in Icelandic; English shows a fixed
        // label without a number.
        if (!MainActivity.isEnglish(getContext()))
            txtInfo.setText("Staðsetningar skráðar: " + MainActivity.GetLocationDB().GetLocationCount());
        else
            txtInfo.setText("Locations registered");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        Log.i("Fetching the language", "Language");
        RadioButton rbEnglish = root.findViewById(R.id.about_lang_english);
        RadioButton rbIcelandic = root.findViewById(R.id.about_lang_icelandic);

        // A missing "Language" key falls back to "Íslenska", so any stored value except exactly
        // "English" checks the Icelandic button.
        String currentLang = prefs.getString("Language", "Íslenska");
        Log.i("Language is ", currentLang);
        if (currentLang.equals("English"))
            rbEnglish.setChecked(true);
        else
            rbIcelandic.setChecked(true);
        // Each click saves the choice and refreshes stories, even when that button was already
        // selected.
        rbEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setLanguage(getContext(), "English");
                MainActivity.refreshStories(getContext());
            }
        });

        rbIcelandic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setLanguage(getContext(), "Íslenska");
                MainActivity.refreshStories(getContext());
            }
        });

        CheckBox showplaces = root.findViewById(R.id.about_places);
        // ShowPlaces is stored as the string "1" or "0" and defaults to "0", so the box starts
        // unchecked until a value has been saved.
        if (prefs.getString( "ShowPlaces","0").equals("1")) {
            showplaces.setChecked(true);
        } else {
            showplaces.setChecked(false);
        }

        showplaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = preferences.edit();
                // A checkbox toggles itself before its click listener runs, so isChecked already
                // gives the new state; apply then writes it asynchronously.
                if (showplaces.isChecked()) {
                    editor.putString("ShowPlaces", "1");
                } else {
                    editor.putString("ShowPlaces", "0");
                }
                editor.apply();
            }
        });

        MainActivity.SetCurrentFragment(this);
        return root;
    }
}
