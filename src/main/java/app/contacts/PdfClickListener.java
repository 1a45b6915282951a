package app.contacts;

import android.os.Bundle;
import android.view.View;


public final class PdfClickListener implements View.OnClickListener {

    public final PostDetailsFragment f;

    public PdfClickListener(PostDetailsFragment f) {
        this.f = f;
    }

    @Override
    public final void onClick(View view) {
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
        f.listener.showFragment(fr, 1, false, true);
    }
}
