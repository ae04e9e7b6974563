package unnamed;

public class Track {
	public int kind;
	public int[] timings;
	public int[] pitches;

	/**
	 * kind always ends as 1, and the arrays are stored as given.
	 */
	public Track(int[] time, int[] note) {
		kind = -1;
		kind = 1;
		timings = time;
		pitches = note;
	}

	public Track() {
	}
}
