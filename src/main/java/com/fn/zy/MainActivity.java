/*
 * Hosts one BasePager at a time in R.id.container and swaps between an AudioFagment and a
 * JrFagment when a bottom tab is clicked, marking only the clicked tab as selected.
 */
package com.fn.zy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fn.zy.Fragment.AudioFagment;
import com.fn.zy.Fragment.JrFagment;
import com.fn.zy.base.BasePager;

/**
 * Launcher: the audio tab and the me tab above a bottom bar that switches between them.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each click builds a new page, so a page's state is not kept across tab switches.
        findViewById(R.id.tab_audio).setOnClickListener((v) -> show(new AudioFagment(), v));
        findViewById(R.id.tab_me).setOnClickListener((v) -> show(new JrFagment(), v));
        // Only a fresh start adds the audio page; on re-creation the fragment manager restores the
        // page already in the container.
        if (savedInstanceState == null) {
            show(new AudioFagment(), findViewById(R.id.tab_audio));
        }
    }

    private void show(BasePager pager, View tab) {
        findViewById(R.id.tab_audio).setSelected(false);
        findViewById(R.id.tab_me).setSelected(false);
        tab.setSelected(true);
        getFragmentManager().beginTransaction().replace(R.id.container, pager).commit();
    }
}
