/*
 * A public Android view that exposes only the WebPlayerView constructors, for use from code and
 * XML inflation.
 */
package pellevan.saypromo.widget

import android.content.Context
import android.util.AttributeSet
import pellevan.saypromo.widget.base.WebPlayerView

public class SayPromoWebPlayerView :
    WebPlayerView {
    public constructor(context: Context) : super(context)
    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
