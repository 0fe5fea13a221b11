/*
 * Shows the suggestion form: onCreateView inflates fragment_suggest and returns it as the
 * fragment's view. The text view, the send button and the three input fields are fetched by id
 * with casts, so a layout whose ids point at other widget types would throw ClassCastException
 * when the view is created.
 */
package com.lormedor.phenixemenu.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormedor.phenixemenu.R;

public class SuggestNavFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_suggest, container, false);
        TextView tv_suggestion=(TextView)v.findViewById(R.id.tv_suggestion);
        Button btn_send_=(Button)v.findViewById(R.id.btn_send);
        EditText ed_person_name=(EditText)v.findViewById(R.id.ed_person_name);
        EditText ed_phone=(EditText)v.findViewById(R.id.ed_phone);
        EditText ed_msg=(EditText)v.findViewById(R.id.ed_msg);


        return v;
    }
}
