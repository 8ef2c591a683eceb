/*
 * Lets an object expose a readable, writable state of any enum type.
 */
package com.ss.android.ugc.tools.view.widget.state

interface IStateAware<STATE : Enum<STATE>> {
    var state: STATE
}
