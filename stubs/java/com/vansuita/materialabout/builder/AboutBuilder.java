// Stand-in for the MaterialAbout library, which can't be had here: builds an about card from what it is given.
package com.vansuita.materialabout.builder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AboutBuilder {

    private final Context context;
    private int appIcon;
    private int appName;
    private int photo;
    private int cover;
    private int name;
    private String subTitle;
    private String brief;
    private boolean versionAsAppTitle;
    private boolean wrapScrollView;
    private int linksColumns = 1;
    private int actionsColumns = 1;
    private final List<Item> links = new ArrayList<>();
    private final List<Item> actions = new ArrayList<>();

    private static class Item {
        final int icon;
        final String label;
        final Intent intent;
        final Intent fallback;

        Item(int icon, String label, Intent intent, Intent fallback) {
            this.icon = icon;
            this.label = label;
            this.intent = intent;
            this.fallback = fallback;
        }
    }

    private AboutBuilder(Context context) {
        this.context = context;
    }

    public static AboutBuilder with(Context context) {
        return new AboutBuilder(context);
    }

    public AboutBuilder setAppIcon(int icon) {
        appIcon = icon;
        return this;
    }

    public AboutBuilder setAppName(int name) {
        appName = name;
        return this;
    }

    public AboutBuilder setPhoto(int photo) {
        this.photo = photo;
        return this;
    }

    public AboutBuilder setCover(int cover) {
        this.cover = cover;
        return this;
    }

    public AboutBuilder setName(int name) {
        this.name = name;
        return this;
    }

    public AboutBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public AboutBuilder setBrief(String brief) {
        this.brief = brief;
        return this;
    }

    /**
     * This is ignored in this stub; in MaterialAbout it turns on animation of the link icons.
     */
    public AboutBuilder setLinksAnimated(boolean animated) {
        return this;
    }

    /**
     * This is ignored here; MaterialAbout uses it for the gap in its dashed dividers, and this
     * stub draws no dividers.
     */
    public AboutBuilder setDividerDashGap(int gap) {
        return this;
    }

    public AboutBuilder setLinksColumnsCount(int count) {
        linksColumns = count;
        return this;
    }

    public AboutBuilder setActionsColumnsCount(int count) {
        actionsColumns = count;
        return this;
    }

    public AboutBuilder setVersionAsAppTitle() {
        versionAsAppTitle = true;
        return this;
    }

    public AboutBuilder setWrapScrollView(boolean wrap) {
        wrapScrollView = wrap;
        return this;
    }

    public AboutBuilder addLink(int icon, int label, String url) {
        return addLink(icon, label, Uri.parse(url));
    }

    public AboutBuilder addLink(int icon, int label, Uri uri) {
        links.add(new Item(icon, context.getString(label), view(uri), null));
        return this;
    }

    /**
     * Email, WhatsApp and website links get no icon (0) in this stub, whereas MaterialAbout shows
     * a built-in icon for each of them.
     */
    public AboutBuilder addEmailLink(String email) {
        links.add(new Item(0, email, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)), null));
        return this;
    }

    public AboutBuilder addWhatsappLink(String name, String phone) {
        links.add(new Item(0, name, view(Uri.parse("https://wa.me/" + phone.replaceAll("[^0-9]", ""))), null));
        return this;
    }

    public AboutBuilder addWebsiteLink(String url) {
        links.add(new Item(0, url, view(Uri.parse(url)), null));
        return this;
    }

    public AboutBuilder addShareAction(String title, String url) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        actions.add(new Item(android.R.drawable.ic_menu_share, title, Intent.createChooser(share, title), null));
        return this;
    }

    public AboutBuilder addFiveStarsAction(String packageName) {
        actions.add(new Item(android.R.drawable.btn_star_big_on, "\u2605\u2605\u2605\u2605\u2605",
                view(Uri.parse("market://details?id=" + packageName)),
                view(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))));
        return this;
    }

    public View build() {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        if (cover != 0) {
            ImageView coverView = new ImageView(context);
            coverView.setImageResource(cover);
            coverView.setAdjustViewBounds(true);
            card.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (photo != 0) {
            ImageView photoView = new ImageView(context);
            photoView.setImageResource(photo);
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            card.addView(photoView, new LinearLayout.LayoutParams(size, size));
        }
        addText(card, name != 0 ? context.getString(name) : null, 22);
        addText(card, subTitle, 16);
        addText(card, brief, 14);
        LinearLayout app = new LinearLayout(context);
        app.setGravity(Gravity.CENTER_VERTICAL);
        if (appIcon != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(appIcon);
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            app.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        addText(app, appTitle(), 16);
        card.addView(app);
        card.addView(grid(links, linksColumns));
        card.addView(grid(actions, actionsColumns));
        if (!wrapScrollView) {
            return card;
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(card);
        return scrollView;
    }

    private String appTitle() {
        String title = appName != 0 ? context.getString(appName) : null;
        if (versionAsAppTitle) {
            try {
                String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                title = title == null ? version : title + " " + version;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return title;
    }

    private void addText(ViewGroup parent, String text, int sizeSp) {
        if (text == null) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(8, 8, 8, 8);
        parent.addView(textView);
    }

    private GridLayout grid(List<Item> items, int columns) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(Math.max(1, columns));
        for (final Item item : items) {
            TextView cell = new TextView(context);
            cell.setText(item.label);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(16, 16, 16, 16);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        context.startActivity(item.intent);
                    } catch (ActivityNotFoundException e) {
                        if (item.fallback != null) {
                            context.startActivity(item.fallback);
                        }
                    }
                }
            });
            grid.addView(cell);
        }
        return grid;
    }

    private static Intent view(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
