package unnamed;

public class Track {
	public int kind;
	public int[] fromColors;
	public int[] toColors;

	/**
	 * kind 1 recolours by the palette pairs; the arrays are stored as given.
	 */
	public Track(int[] fromColors, int[] toColors) {
		kind = 1;
		this.fromColors = fromColors;
		this.toColors = toColors;
	}

	public Track() {
	}
}
