/*
 * Deletes old conversations in a background task, first through the DAO and then from
 * ConversationListModel in the second lambda, which walks the shared delConList rather than its
 * argument.
 */
package com.bytedance.im.core.model

import com.bytedance.im.core.internal.db.IMConversationDao
import com.bytedance.im.core.internal.task.Task

object ConversionListModelHelper {

  fun deleteOldConversions(delTime: Long, leaveConCount: Int) {
    var delConList = ArrayList<Conversation>()
    var delConIDList = ArrayList<String>()
    Task.execute({
      val conList = ConversationListModel.inst().allConversationSync
      // For example, with 10 conversations and leaveConCount 7, at most 3 are removed. If delCount
      // is zero or less, nothing is collected.
      val delCount = conList.size - leaveConCount
      // Walk the list from its end, collecting conversations not updated since delTime
      // until at most delCount have been gathered.
      conList.reversed().any { con: Conversation ->
        if (delConList.size >= delCount) return@any true
        if (con.updatedTime <= delTime) {
          delConList.add(con)
          delConIDList.add(con.conversationId)
        }
        return@any false
      }
      IMConversationDao.delete(delConIDList)
      delConList
    }, { list -> delConList.forEach { con -> ConversationListModel.inst().onDeleteConversation(con) } })
  }
}
