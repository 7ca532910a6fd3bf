package com.valnonix.followme.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.caching.SharedPreferencesHandler;

/**
 * Language choice (English or Arabic). The choice is written under language_key in the app's
 * preferences, where FollowMe.updateAppLan reads it, and applied at once.
 */
public class SettingsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Any value other than arabic_text means English.
     */
    private static final String ENGLISH = "english";

    private SharedPreferencesHandler mPreferencesHandler;
    private boolean mIsArabicAtStart;
    private boolean mIsArabic;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View settingsView = inflater.inflate(R.layout.fragment_settings, container, false);
        RadioGroup languageGroup = (RadioGroup) settingsView.findViewById(R.id.language_group);

        mPreferencesHandler = FollowMe.getInstance().getPreferencesHandler();
        String language = mPreferencesHandler.getData(getString(R.string.language_key), "");
        mIsArabicAtStart = language.equals(getString(R.string.arabic_text));
        mIsArabic = mIsArabicAtStart;

        // Checked before the listener is set, so showing the current language writes nothing.
        int checkedId = mIsArabic ? R.id.arabic_language : R.id.english_language;
        ((RadioButton) settingsView.findViewById(checkedId)).setChecked(true);
        languageGroup.setOnCheckedChangeListener(this);
        return settingsView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mIsArabic = checkedId == R.id.arabic_language;
        mPreferencesHandler.saveData(getString(R.string.language_key),
                mIsArabic ? getString(R.string.arabic_text) : ENGLISH);
        FollowMe.getInstance().updateAppLan(getActivity(), false);
    }

    /**
     * True when the language now chosen differs from the one saved when the screen opened.
     */
    public boolean isLanguageChange() {
        return mIsArabic != mIsArabicAtStart;
    }
}
