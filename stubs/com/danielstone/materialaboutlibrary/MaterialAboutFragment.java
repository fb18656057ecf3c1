// Stand-in for material-about-library's fragment (not on Maven Central), with the members its subclass uses:
// it shows the cards of the list the subclass makes, each item as a row; an action item's click runs its action.
package com.danielstone.materialaboutlibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.danielstone.materialaboutlibrary.items.MaterialAboutItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;

public abstract class MaterialAboutFragment extends Fragment {
    /** The cards to show. */
    protected abstract MaterialAboutList getMaterialAboutList(FragmentActivity activityContext);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        int margin = Math.round(8 * context.getResources().getDisplayMetrics().density);
        LinearLayout cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.VERTICAL);
        cards.setPadding(margin, margin, margin, margin);
        for (MaterialAboutCard card : getMaterialAboutList(requireActivity()).cards) {
            LinearLayout items = new LinearLayout(context);
            items.setOrientation(LinearLayout.VERTICAL);
            for (MaterialAboutItem item : card.items) {
                items.addView(item.createView(context));
            }
            CardView cardView = new CardView(context);
            cardView.addView(items);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            cards.addView(cardView, params);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(cards);
        return scroll;
    }
}
