package app;

/** The application information the tests' sessions are built with. */
final class TestInfo {

	/**
	 * Fixed name and version for sessions built in tests, with an empty description.
	 */
	static final AppInfo INFO = new AppInfo() {
		public String getName() {
			return "Modsak";
		}

		public String getVersion() {
			return "1.0";
		}

		public String getDescription() {
			return "";
		}
	};

	private TestInfo() {
	}
}
