package pellevan.saykit.core

import s8.c_2

class BidResult(
    @field:c_2("b") val isBidding: Boolean,
    @field:c_2("s") val isSuccess: Boolean,
    @field:c_2("e") val errorCode: Int,
    @field:c_2("l") val latency: Long,
    @field:c_2("c") val credentials: Map<String, Any>?,
    @field:c_2("n") val name: String?,
)
