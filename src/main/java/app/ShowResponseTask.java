package app;

/**
 * Shows a response on its page, on the event thread.
 */
final class ShowResponseTask implements Runnable {

    private FunctionPanel page;
    private Response response;

    /**
     * The response is held until run, so that it can be posted to the event thread.
     */
    ShowResponseTask(FunctionPanel page, Response response) {
        this.page = page;
        this.response = response;
    }

    @Override
    public void run() {
        page.setResponse(response);
    }
}
