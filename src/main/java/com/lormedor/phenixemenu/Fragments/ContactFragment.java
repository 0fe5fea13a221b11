/*
 * Builds an about and contact card with the material-about AboutBuilder and places it in the
 * layout's about frame. onCreateView inflates fragment_contact, then init hands the root view to
 * loadAbout, which parses the contact URIs, chains the builder settings (icon, photo, cover,
 * brief, share and rating actions, links in three columns, actions in two) and adds the built view
 * to the frame. Every step reads resources through getActivity(), so it only works while the
 * fragment is attached.
 */
package com.lormedor.phenixemenu.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lormedor.phenixemenu.R;
import com.vansuita.materialabout.builder.AboutBuilder;

public class ContactFragment extends Fragment  {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        init(view);
        return view;
    }

    private void init(View root) {
        loadAbout(root);
    }

    public void loadAbout(View root)
    {

        Uri uri_facebook  = Uri.parse("https://facebook.example/sampleorg");
        Uri uri_youtube  = Uri.parse("https://youtube.example/channel/sampleorg");
        Uri uri_site  = Uri.parse("http://www.sampleorg.example");
        Uri uri_telegram  = Uri.parse("https://telegram.example/sampleorg");
        FrameLayout flHolder = (FrameLayout) root.findViewById(R.id.about);
        // Links appear in the order they are added and sit three per row because of
        // setLinksColumnsCount(3); setWrapScrollView(true) asks the builder to wrap the card in a
        // scroll view so a long list still fits.
        View aboutView = AboutBuilder.with(getActivity())
                .setAppIcon(R.mipmap.ic_launcher)

                .addShareAction(getActivity().getResources().getString(R.string.app_name),"https://play.google.com/store/apps/details?id=com.lormedor.phenixemenu_pro")
                .addFiveStarsAction("com.lormedor.phenixemenu_pro")
                .setAppName(R.string.app_name)
                .setAppIcon(R.drawable.lormedor_emenu_logo)
                .setPhoto(R.drawable.lormedor_emenu_logo)
                .setCover(R.mipmap.profile_cover)
                .setLinksAnimated(true)
                .setDividerDashGap(13)
                .setName(R.string.app_name)
                .setSubTitle("Sample Company")
                .setLinksColumnsCount(3)
                .setBrief(getActivity().getResources().getString(R.string.about_comp))
                .addLink(R.drawable.facebook,R.string.facebook, uri_facebook.toString())
                .addLink(R.drawable.youtube,R.string.youtube, uri_youtube)
                .addEmailLink("info@sampleorg.example")
                .addWhatsappLink("Sample Org","+10000000000")
                .addLink(R.drawable.telegram,R.string.telegram, uri_telegram)
                .addWebsiteLink(uri_site.toString())
                .setVersionAsAppTitle()
                .setActionsColumnsCount(2)
                .setWrapScrollView(true)
                .build();

        // addView appends, so calling loadAbout twice on the same root stacks a second card in the
        // frame rather than replacing the first.
        flHolder.addView(aboutView);
    }

}
