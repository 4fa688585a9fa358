/*
 * Factory returning a new Base64ManagerImpl on each call as the Base64Manager.
 */
@file:JvmName("Base64ManagerKt")

package pellevan.shared.manager

import pellevan.common.annotations.InternalApi
import pellevan.shared.catalogue.Base64ManagerImpl

@InternalApi
fun Base64Manager(): Base64Manager = Base64ManagerImpl()
