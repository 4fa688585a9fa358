package pellevan.saykit.core

/** A built analytics batch (id, compressed payload, size, packed/failed ids, skipped count). */
typealias AnalyticsBatch = LoadParams
