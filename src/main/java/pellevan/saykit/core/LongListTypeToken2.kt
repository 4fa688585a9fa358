/*
 * Gson TypeToken that captures ArrayList<Long>, so the element type survives generic erasure.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

internal class LongListTypeToken2 : TypeToken<ArrayList<Long>>()
