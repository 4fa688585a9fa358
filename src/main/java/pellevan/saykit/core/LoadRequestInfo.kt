package pellevan.saykit.core

/** What a full-screen load request had asked for, as a failed load reports it. */
internal typealias LoadRequestInfo = AdErrorExtra
