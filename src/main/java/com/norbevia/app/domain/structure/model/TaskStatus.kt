/*
 * A task's answer; the reminder sends only DONE or UNDONE.
 */
package com.norbevia.app.domain.structure.model

enum class TaskStatus { DONE, UNDONE, UNKNOWN }
