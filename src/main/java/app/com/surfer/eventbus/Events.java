/*
 * Message-carrying event types for the app's event bus, each holding one string set at
 * construction. Subscribers tell the events apart by class, and the message adds detail.
 */
package app.com.surfer.eventbus;

public class Events {

	public static class FragmentFilterChange {
		
		private String message;

		public FragmentFilterChange(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
		
	}
	
	/**
	 * Posted by the push service with the message "UpdateRating" when a rating update arrives.
	 */
	public static class FragmentUpdateProfile {

		private String message;

		public FragmentUpdateProfile(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

	}
	
	public static class FragmentHomeSearchCall {

		private String message;

		public FragmentHomeSearchCall(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

	}

	public static class FragmentCalendarRefresh {

		private String message;

		public FragmentCalendarRefresh(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

	}

}
