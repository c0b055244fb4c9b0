/*
 * Binds the crawler screen's root to three required children. bind finds each child by id inside a
 * labelled block, and the constructor only stores them, so a built binding always has all three.
 */
package app.viewbinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;
import uk.syroza.cancellations.data.crawler.DvsaCrawler;
import uk.syroza.cancellations.ui.common.widget.CrawlerInfoBottomPanel;

/**
 * Binding of fragment_dvsa_crawler: the toolbar, the DVSA web view and the notice panel.
 */
public final class FragmentDvsaCrawlerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final DvsaCrawler dvsaCrawler;
    public final CrawlerInfoBottomPanel panel;
    public final Toolbar toolbar;

    public FragmentDvsaCrawlerBinding(ConstraintLayout root, DvsaCrawler dvsaCrawler, CrawlerInfoBottomPanel panel,
            Toolbar toolbar) {
        this.root = root;
        this.dvsaCrawler = dvsaCrawler;
        this.panel = panel;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentDvsaCrawlerBinding bind(View rootView) {
        // id holds the lookup under way. Any break leaves the block with id still set, and the
        // code after the block reports that id.
        int id;
        missingId: {
            id = R.id.dvsa_crawler;
            // The target type is inferred from the assignment, so a child of another class fails
            // with ClassCastException here, not with the missing-view message.
            DvsaCrawler dvsaCrawler = ViewFinder.findChildViewById(rootView, id);
            if (dvsaCrawler == null) {
                break missingId;
            }
            id = R.id.panel;
            CrawlerInfoBottomPanel panel = ViewFinder.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Reached only when all three lookups succeed; the root must itself be a
            // ConstraintLayout.
            return new FragmentDvsaCrawlerBinding((ConstraintLayout) rootView, dvsaCrawler, panel, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
