package app.ui;

import javax.swing.Action;

import event.ThreadChecker;

/**
 * Manage access to the program's online help system.
 */
public final class HelpManager
{
    private MessageSink browser;
    private String prefix;

    /**
     * Create a HelpManager object.
     *
     * @param browser the help browser to manage.
     */
    public HelpManager(MessageSink browser)
    {
        this.browser = browser;
        prefix = "";
    }

    /**
     * Open the help system on a given topic.
     * The name may have "#xxx" appended to jump to a marker.
     *
     * @param topic the name of the topic, without the '.html' suffix.
     *
     */
    public final void openTopic(String topic)
    {
        ThreadChecker.check();

        String file;
        String marker;
        // Only a '#' after the first character splits the topic. "intro#start" opens
        // doc/intro.html at marker "start", while "#x" is treated as a file name.
        int hash = topic.indexOf('#');

        if (hash > 0)
        {
            file = topic.substring(0, hash);
            marker = topic.substring(hash + 1);
        }
        else
        {
            file = topic;
            marker = null;
        }
        browser.report("doc/" + file + ".html", marker);
    }

    /**
     * Open a topic whose name is relative to the prefix name.
     *
     * @param id the name of the topic, without the prefix.
     */
    public final void openPage(String id)
    {
        ThreadChecker.check();
        // The prefix starts empty, so before setPrefix is called the id is used as it stands.
        openTopic(prefix + id);
    }

    /**
     * Create an action for the help manager.
     *
     * @param id the name of the file, without the '.html' suffix.
     */
    public final Action createHelpAction(String id)
    {
        // Each call creates a new action.
        return new ActionCommand(this, "Help", id);
    }

    /**
     * Set a prefix name. Open file calls then interpret their names
     * relative to the prefix name.
     *
     * @param prefix the prefix name to apply.
     */
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }
}
