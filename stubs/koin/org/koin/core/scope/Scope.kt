/*
 * Stand-in for Koin 1.0's Scope: the app only passes null.
 */
package org.koin.core.scope

class Scope(val id: String)
