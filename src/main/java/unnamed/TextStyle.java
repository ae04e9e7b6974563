package unnamed;

/**
 * Scroll bar style for ListPainter; with none (null) ListPainter draws its own bar.
 */
public final class TextStyle {
}
