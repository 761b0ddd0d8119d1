/*
 * Supplies a fragment whose view is inflated from the fragment_tut layout without attaching it to
 * the container, which the fragment manager then attaches itself.
 */
package com.telnolix.offlinepythonnotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tut,container,false);
    }
}
