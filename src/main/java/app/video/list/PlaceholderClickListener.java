/*
 * Click handler that does nothing when its view is clicked.
 */
package app.video.list;

import android.view.View;

public class PlaceholderClickListener implements View.OnClickListener
{
    @Override
    public void onClick(final View view) {
    }
}
