/*
 * Holds one mutable type string, serializable through standard Java object serialization.
 */
package com.caldevia.bean

import java.io.Serializable

data class CourtshipRequirementTypeBean(var type: String) : Serializable
