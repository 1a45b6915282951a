package app.contacts;

import android.os.Bundle;
import android.view.View;

import app.radio.TempoNewsInterface;

public final class PdfClickListener implements View.OnClickListener {

    public final PostDetailsFragment f;

    public PdfClickListener(PostDetailsFragment f) {
        this.f = f;
    }

    @Override
    public final void onClick(View view) {
        PostDetailsFragment f = this.f;
        TempoNewsInterface pc = f.listener;
        String url = f.post.pdf;
        String type = "pdf";
        WebFragment fr = new WebFragment();
        Bundle args = new Bundle();
        // The PDF URL goes under param1 and the fixed type "pdf" under param2.
        args.putString("param1", url);
        args.putString("param2", type);
        fr.setArguments(args);
        // Slides in from the top (direction 1), replaces whatever is shown, and is added to the
        // back stack.
        pc.showFragment(fr, 1, false, true);
    }
}
