/*
 * Turns incoming IM messages into chat-box rows and writes them through the chat box DAO. The chat
 * name comes from the local group table or the friend service's nickname. The box type comes from
 * the group type lookup. When the name is empty, fetchChatInfo fetches user or group info
 * remotely; the group reply updates the stored row and notifies the UI. The batch path keeps only
 * the newest message per chat before writing.
 */
package com.dravivan.sdklib.im.service.chatbox;

import android.text.TextUtils;

import com.dravivan.sdklib.friend.service.FriendServiceFactory;
import com.dravivan.sdklib.group.GroupServiceProvider;
import com.dravivan.sdklib.group.db.DaoFactory;
import com.dravivan.sdklib.im.service.ImServiceProvider;
import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.UIData;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.group.entities.GroupEntity;
import com.dravivan.sdklib.yueyunsdk.im.entities.ChatBox;
import com.dravivan.sdklib.yueyunsdk.im.entities.IChatBox;
import com.dravivan.sdklib.yueyunsdk.im.entities.ImMessage;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 将聊天消息存入数据库
 */

public class ChatBoxMessageHandler implements ChatBoxMessageListener {

    /**
     * Created lazily by getInstance under a class lock and checked again inside the lock.
     */
    private static ChatBoxMessageHandler instance;

    private ChatBoxMessageHandler(){

    }

    public static ChatBoxMessageHandler getInstance(){
        if (instance == null) {
            synchronized (ChatBoxMessageHandler.class) {
                if (instance == null) {
                    instance = new ChatBoxMessageHandler();
                }
            }
        }

        return instance;
    }

    /**
     * Example: chat id "105" with type 2 gives "g105", and any other type, including 100, gives
     * "i105". The same id under a group type and a non-group type therefore never collides in the
     * batch map.
     */
    private String buildChatKey(IChatBox iChatBox) {
        String key = "";
        if (2 == iChatBox.getChatType()) {
            key = "g" + iChatBox.getChatId();
        } else {
            key = "i" + iChatBox.getChatId();
        }
        return key;
    }

    /**
     * Types 2 and 100 read the name from the local group table; other types parse the chat id as
     * an int, which throws NumberFormatException for a non-numeric id. The result is "" when
     * nothing is found, and callers treat "" as the cue to fetch info.
     */
    private String resolveChatName(IChatBox chatBox){
        String chatName = "";
        if ((2 == chatBox.getChatType())
                || 100 == chatBox.getChatType()) {//群组
            GroupEntity group = DaoFactory.getGroupDao().queryGroup(chatBox
                    .getChatId());
            if (null != group) {

                if(!TextUtils.isEmpty(group.getGroupName())) {
                    chatName = group.getGroupName();
                }
            }
        }else{
            chatName = FriendServiceFactory
                    .getFriendService().getUserNick(
                            Integer.parseInt(chatBox.getChatId()));
            if (null == chatName) {
                chatName = "";
            }
        }
        return chatName;
    }

    @Override
    public void saveMessage(IChatBox chatBox) {

        // The argument must be an ImMessage, otherwise the cast throws ClassCastException.
        ImMessage message = (ImMessage) chatBox;

        String chatName = resolveChatName((ImMessage) chatBox);

        // Stays 2 when the group is not in the local table (lookup returns -1); a known group type
        // is mapped by ChatBox.getChatBoxType, and non-group chat types pass through unchanged.
        int pairGroupType = 2;
        if (message.getChatType()
                == 2) {
            int groupType = DaoFactory.getGroupDao()
                    .queryGroupTpye(message.getChatId());
            if (groupType != -1) {
                pairGroupType = ChatBox.getChatBoxType(groupType);
            }
        }else{
            pairGroupType = message.getChatType();
        }

        ChatBox box = new ChatBox(message.getChatId(), chatName, message.getMsgContent(), message.getTimestamp(), message.getMsgType(), pairGroupType);
        // The row is written before fetching, so the group-info callback's isGroupExist check
        // finds it and can fill in the name.
        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().insertOrUpdateOne(box);
        if(TextUtils.isEmpty(chatName)){
            fetchChatInfo(box);
        }

    }

    @Override
    public void onReceiveMessage(IChatBox chatBox) {

        YLog.d("onReceiveMessage");

        // Same steps as saveMessage, for a single received message.
        ImMessage imMessage = (ImMessage) chatBox;
        String chatName = resolveChatName(imMessage);

        int pairGroupType = 2;
        if (imMessage.getChatType()
                == 2) {
            int groupType = DaoFactory.getGroupDao()
                    .queryGroupTpye(imMessage.getChatId());
            if (groupType != -1) {
                pairGroupType = ChatBox.getChatBoxType(groupType);
            }
        }else{
            pairGroupType = imMessage.getChatType();
        }

        ChatBox box = new ChatBox(imMessage.getChatId(), chatName, imMessage.getMsgContent(), imMessage.getTimestamp(), imMessage.getMsgType(), pairGroupType);

        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().insertOrUpdateOne(box);
        if(TextUtils.isEmpty(chatName)){
            fetchChatInfo(box);
        }

    }

    /**
     * Issues one request per box, with no batching.
     */
    private void fetchChatInfos(List<ChatBox> chatBoxes){

        for(int i = 0; i < chatBoxes.size(); i ++) {
            fetchChatInfo(chatBoxes.get(i));
        }
    }

    @Override
    public void onReceiveMessages(List<? extends IChatBox> chatBox) {

        // Null or empty input returns without touching the database.
        if(chatBox == null || chatBox.isEmpty()){
            return;
        }

        Map<String, ImMessage> chatMessageMap = new HashMap<>();


        for(int i = 0; i < chatBox.size(); i ++){

            ImMessage message = (ImMessage) chatBox.get(i);

            String key = buildChatKey(message);
            ImMessage item = chatMessageMap.get(key);
            // Keeps the newest message per key: timestamps 100 then 200 for "g105" keep the 200
            // one; because the test is strict, two messages at 200 keep whichever came first.
            if(item == null || item.getTimestamp() < message.getTimestamp()) {
                chatMessageMap.put(key, message);
            }

        }

        Iterator itr = chatMessageMap.entrySet().iterator();

        List<ChatBox> nameMissingChatBox = new ArrayList<>();
        List<ChatBox> hasNameChatBox = new ArrayList<>();

        while (itr.hasNext()){

            Map.Entry<String, ImMessage> entry = (Map.Entry<String, ImMessage>) itr.next();

            ImMessage message = entry.getValue();

            String chatName = resolveChatName(message);


            int pairGroupType = 2;
            if (message.getChatType()
                    == 2) {
                int groupType = DaoFactory.getGroupDao()
                        .queryGroupTpye(message.getChatId());
                if (groupType != -1) {
                    pairGroupType = ChatBox.getChatBoxType(groupType);
                }
            }else{
                pairGroupType = message.getChatType();
            }

            ChatBox box = new ChatBox(message.getChatId(), chatName, message.getMsgContent(), message.getTimestamp(), message.getMsgType(), pairGroupType);


            // Only boxes without a name are fetched afterwards; named boxes need no remote lookup.
            if(TextUtils.isEmpty(chatName)){
                nameMissingChatBox.add(box);
            }else{
                hasNameChatBox.add(box);
            }
        }


        // Both lists are stored before fetchChatInfos runs, so callbacks find existing rows to
        // update.
        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().insertOrUpdateList(hasNameChatBox);
        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().insertOrUpdateList(nameMissingChatBox);

        fetchChatInfos(nameMissingChatBox);

    }

    /**
     * Type 1 requests user basic info with no callback; every other type is handled as a group,
     * whose box is deleted if the group service reports it deleted, otherwise refreshed from the
     * server.
     */
    private void fetchChatInfo(ChatBox box){

        if (1 == box.getChatType()) {

            FriendServiceFactory.getFriendService().reqUserBasicInfo(Integer.parseInt(box.getChatId()), null);

        } else {

            if(YueyunClient.getGroupService().isGroupDel(box.getChatId())){//群组删除

                YLog.d("delete group chat "+ box.getChatId());
                ImServiceProvider.getImService().delChatBoxById(box.getChatId(), 2);
            }else {

                GroupServiceProvider.getGroupService().reqGetGroupInfo(
                        box.getChatId(),
                        new INotifyCallBack<UIData>() {

                            @Override
                            public void notifyCallBack(UIData data) {
                                // A failed reply changes nothing; on success the payload is cast
                                // to GroupEntity.
                                if (data.isRspSuccess()) {
                                    GroupEntity group = (GroupEntity) data.getData();

                                    // For group type 100 the stored box type is rewritten through
                                    // updateChatboxType with 2 and 100 before the name update
                                    // below.
                                    switch (group.getType()){
                                        case 100:
                                            com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatboxType(group.getGroupId(), 2, 100);
                                            break;
                                    }

                                    // The update runs only when a row already exists, so this
                                    // callback never creates a chat box.
                                    boolean exist = com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().isGroupExist(group.getGroupId());

                                    if(exist){
                                        YLog.d("group is exist:"+group.getGroupId());
                                        com.dravivan.sdklib.chatbox.db.DaoFactory.getChatBoxDao().updateChatbox(group.getGroupName(), group.getGroupId(), ChatBox.getChatBoxType(group.getType()));
                                    }

                                    // The UI is notified with the group whether or not a row was
                                    // updated.
                                    YueyunClient.getGroupService().notifyUI(385876736, group);
                                }
                            }
                        }
                );
            }

        }

    }
}
