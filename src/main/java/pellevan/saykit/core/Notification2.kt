/*
 * A deep link that carries one string value; two instances are equal and hash alike only when
 * their values match.
 */
package pellevan.saykit.core

class Notification2(@JvmField val value: String) : DeepLink() {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Notification2) return false

		if (value != other.value) return false

		return true
	}

	override fun hashCode(): Int {
		return value.hashCode()
	}

	override fun toString(): String {
		return "Notification(value=$value)"
	}
}
