package pellevan.saykit.core;

import android.content.Context;

/**
 * What the in-app review reads: the app context and the activity that hosts the review flow.
 */
public interface InAppReviewDependencies {
    Context getContext();

    CurrentActivitySource getActivityProvider();
}
