package pellevan.saykit.core;

/**
 * Four outcomes. Canceled is separate from Negative.
 */
public enum DialogResult {
    Positive,
    Negative,
    Neutral,
    Canceled;

    static {
        ve.b_2.a(new DialogResult[]{Positive, Negative, Neutral, Canceled});
    }
}
