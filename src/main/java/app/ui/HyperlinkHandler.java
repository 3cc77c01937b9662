/*
 * Handles clicked links in the help browser's editor. Links with the jar scheme are loaded by a
 * PageLoadTask queued on the event queue, and all other links go to BrowserLauncher to open in an
 * external browser.
 */
package app.ui;

import java.awt.EventQueue;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import event.ThreadChecker;
import uk.co.norrotec.util.BrowserLauncher;

/**
 * A listener for hyperlinks events in the editor window.
 */
final class HyperlinkHandler implements HyperlinkListener
{
    final HelpBrowser owner;

    HyperlinkHandler(HelpBrowser owner)
    {
        this.owner = owner;
    }

    public void hyperlinkUpdate(HyperlinkEvent event)
    {
        ThreadChecker.check();
        HyperlinkEvent.EventType type = event.getEventType();
        // Hover events are ignored; only an activated link acts.
        if (type != HyperlinkEvent.EventType.ACTIVATED)
            return;
        URL url = event.getURL();
        String scheme = url.getProtocol();
        // invokeLater defers the page load until after this listener has returned.
        if (scheme.equals("jar"))
            EventQueue.invokeLater(new PageLoadTask(this, url));
        else
        {
            try
            {
                // A URL that cannot be converted to a URI is dropped without any message.
                BrowserLauncher.openInBrowser(url.toURI());
            }
            catch (URISyntaxException e)
            {
                // ignore
            }
        }
    }
}
