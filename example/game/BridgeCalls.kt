package game

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import pellevan.bridge.unity.SayKitBridge
import pellevan.bridge.unity.SayKitBridgeCallback
import pellevan.bridge.unity.SayKitBridgeRequestLiveServerCallback
import pellevan.bridge.unity.SayKitStringCallback

/**
 * Calls SayKitBridge the way the game's C# side does: a public static function by name, with its
 * arguments as numbers, booleans and texts. Callback parameters are not written on the command
 * line: each gets a callback that prints what comes back (a callback written as null stays null).
 */
class BridgeCalls(private val events: SayKitBridgeCallback) {
    private val functions: List<Method> = SayKitBridge::class.java.methods
        .filter { Modifier.isStatic(it.modifiers) && '$' !in it.name }
        .sortedWith(compareBy({ it.name }, { it.parameterCount }))

    /** Prints every function the game can call, with its parameter types. */
    fun list() {
        functions.forEach { f ->
            Console.line("  ${f.name}(${f.parameterTypes.joinToString(", ") { it.simpleName }}): ${f.returnType.simpleName}")
        }
    }

    /** Runs one call (its words: the function name, then the arguments) and prints the outcome. */
    fun call(words: List<String?>) {
        val name = words.first()
        val args = words.drop(1)
        Console.line("> ${words.joinToString(" ")}")
        val function = functions.firstOrNull { it.name == name && it.parameterCount == args.size }
            ?: functions.firstOrNull { it.name == name && it.parameterTypes.count { t -> !isCallback(t) } == args.size }
        if (function == null) {
            Console.line("  no function $name with ${args.size} argument(s); 'list' prints them all")
            return
        }
        try {
            val given = args.iterator()
            val values = function.parameterTypes.map { type ->
                when {
                    !isCallback(type) -> convert(given.next(), type)
                    function.parameterCount == args.size && given.next() == null -> null
                    else -> callbackFor(type, name!!)
                }
            }
            val result = function.invoke(null, *values.toTypedArray())
            Console.line(if (function.returnType == Void.TYPE) "  returns nothing" else "  returns $result")
        } catch (e: InvocationTargetException) {
            Console.line("  throws ${e.targetException}")
        } catch (e: IllegalArgumentException) {
            Console.line("  bad argument: ${e.message}")
        }
    }

    private fun isCallback(type: Class<*>) = type == SayKitStringCallback::class.java ||
        type == SayKitBridgeRequestLiveServerCallback::class.java || type == SayKitBridgeCallback::class.java

    private fun callbackFor(type: Class<*>, name: String): Any = when (type) {
        SayKitStringCallback::class.java -> object : SayKitStringCallback {
            override fun invoke(value: String?) = Console.line("  callback $name: $value")
        }
        SayKitBridgeRequestLiveServerCallback::class.java -> object : SayKitBridgeRequestLiveServerCallback {
            override fun invoke(json: String) = Console.line("  callback $name: $json")
        }
        else -> events
    }

    private fun convert(word: String?, type: Class<*>): Any? = when (type) {
        String::class.java -> word
        Int::class.javaPrimitiveType -> word?.toIntOrNull()
        Long::class.javaPrimitiveType -> word?.toLongOrNull()
        Float::class.javaPrimitiveType -> word?.toFloatOrNull()
        Double::class.javaPrimitiveType -> word?.toDoubleOrNull()
        Boolean::class.javaPrimitiveType -> word?.toBooleanStrictOrNull()
        else -> null
    } ?: if (word == null && !type.isPrimitive) null else throw IllegalArgumentException("'$word' is not a ${type.simpleName}")

    companion object {
        /**
         * Splits a command line into calls: calls are separated by ';' or line breaks, words by
         * spaces. A word may be a JSON object or array (spaces and ';' allowed inside) or a text in
         * single quotes; a bare null is a null.
         */
        fun parse(text: String): List<List<String?>> {
            val calls = mutableListOf<List<String?>>()
            var words = mutableListOf<String?>()
            var i = 0
            while (i < text.length) {
                val c = text[i]
                when {
                    c == ';' || c == '\n' -> {
                        if (words.isNotEmpty()) calls += words
                        words = mutableListOf()
                        i++
                    }
                    c.isWhitespace() -> i++
                    c == '\'' -> {
                        val end = text.indexOf('\'', i + 1).let { if (it < 0) text.length else it }
                        words += text.substring(i + 1, end)
                        i = end + 1
                    }
                    c == '{' || c == '[' -> {
                        val end = jsonEnd(text, i)
                        words += text.substring(i, end)
                        i = end
                    }
                    else -> {
                        var end = i
                        while (end < text.length && !text[end].isWhitespace() && text[end] != ';') end++
                        val word = text.substring(i, end)
                        words += if (word == "null") null else word
                        i = end
                    }
                }
            }
            if (words.isNotEmpty()) calls += words
            return calls
        }

        /** The index just past the JSON value that starts at start (its brackets balanced, strings skipped). */
        private fun jsonEnd(text: String, start: Int): Int {
            var depth = 0
            var inString = false
            var i = start
            while (i < text.length) {
                val c = text[i]
                if (inString) {
                    if (c == '\\') i++ else if (c == '"') inString = false
                } else when (c) {
                    '"' -> inString = true
                    '{', '[' -> depth++
                    '}', ']' -> if (--depth == 0) return i + 1
                }
                i++
            }
            return text.length
        }
    }
}
