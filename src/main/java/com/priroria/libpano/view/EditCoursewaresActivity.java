/*
 * Lets the user edit a room's ordered list of courseware ids in a three-column grid: add images,
 * delete entries, reorder by long-press drag, then save. items backs the adapter, and fileIds is a
 * parallel list. Both start from the EXTRA_COURSEWARES extra plus a trailing "-1" entry, which the
 * item click treats as the add-images tile. Picked images arrive through onImagesCompressed and
 * are uploaded, and their ids are inserted before that tile. Saving joins the ids, sends them with
 * the room id and hands them back to the caller.
 */
package com.priroria.libpano.view;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralnelio.libhttp.been.CoursewareBean;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.common.entities.FileParam;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libbase.view.BasePhotoActivity;
import com.priroria.libbase.widget.BaseTitleView;
import com.priroria.libpano.DragItemCallback;
import com.priroria.libpano.R;
import com.priroria.libpano.R2;
import com.priroria.libpano.RecyclerItemClickListener;
import com.priroria.libpano.adapter.CoursewareEditAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditCoursewaresActivity extends BasePhotoActivity implements OnItemChildClickListener, OnItemClickListener {


    @BindView(R2.id.baseTitleView)
    BaseTitleView baseTitleView;
    @BindView(R2.id.moudule_pano_recycleView)
    RecyclerView moudule_pano_recycleView;
    private DragItemCallback dragCallback;
    private CoursewareEditAdapter coursewareAdapter;
    /**
     * Filled in initViews and copied into items and fileIds in initData, which needs it to be
     * non-null by then.
     */
    private ArrayList<String> coursewares;
    private ItemTouchHelper itemTouchHelper;
    private ArrayList<String> selectedImages;
    /**
     * Adapter data that the drag listener, the delete handler and the upload callback change in
     * place before notifying the adapter, so it stays the same list object the adapter was built
     * with.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Parallel to items: the delete handler removes the same index from both lists, and the upload
     * inserts the same ids into both. It is also handed to DragItemCallback.
     */
    private List<String> fileIds = new ArrayList<>();
    private String roomId;

    @Override
    protected int getLayoutId() {
        return R.layout.moudule_pano_activity_edit_coursewares;
    }

    @Override
    protected void initData() {
        // The "-1" tail entry goes into both lists, so indexes match one to one; for example, ids
        // [a,b] give [a,b,-1] in each.
        items.addAll(coursewares);
        items.add("-1");
        fileIds.addAll(coursewares);
        fileIds.add("-1");
        coursewareAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        coursewares = getIntent().getStringArrayListExtra("EXTRA_COURSEWARES");
        roomId = getIntent().getStringExtra("EXTRA_ROOM_ID");

        moudule_pano_recycleView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        coursewareAdapter = new CoursewareEditAdapter(items);
        moudule_pano_recycleView.setAdapter(coursewareAdapter);
        dragCallback = new DragItemCallback(coursewareAdapter, items,fileIds);


        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(moudule_pano_recycleView);


        //监听item的点击事件
        moudule_pano_recycleView.addOnItemTouchListener(new RecyclerItemClickListener(moudule_pano_recycleView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                //handle item click events
                if (items.size() == vh.getAdapterPosition()) {
                    return;
                }

                items.get(vh.getAdapterPosition()).contains("-1");
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                //handle item long press events
                if (vh.getAdapterPosition() < items.size() && !items.get(vh.getAdapterPosition()).contains("-1")) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        //监听是否开启拖动或者滑动
        dragCallback.setDragListener(new DragItemCallback.DragListener() {
            @Override
            public void onItemSelected(int i) {
            }

            @Override
            public void clearView() {
                // When a drag ends, the add tile is put back at the end if it is missing and fewer
                // than 9 entries remain. 9 is also the count passed to pickMultipleImages.
                if (items.size() < 9 && !items.contains("-1")) {
                    items.add("-1");
                }
                coursewareAdapter.notifyDataSetChanged();
            }

            @Override
            public void setDragEnabled(boolean b) {

            }

            @Override
            public void setSwipeEnabled(boolean b) {

            }
        });


        // Only the delete icon is registered as a child view, so onItemChildClick handles deletes.
        coursewareAdapter.addChildClickViewIds(new int[]{R.id.moudule_pano_iv_delete_photo});
        coursewareAdapter.setOnItemChildClickListener(this);
        coursewareAdapter.setOnItemClickListener(this);
        baseTitleView.setOnBaseTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes without saving; any other title click saves.
                if (v.getId() == R.id.moudule_base_title_iv_black) {
                    finish();
                } else {
                    saveCoursewares();

                }
            }
        });

    }

    private void saveCoursewares() {
        // Builds the comma-joined id string and skips "-1" entries. A comma follows each kept item
        // except one at the last index, so [a,b,-1] gives "a,b," and [a,b] gives "a,b".
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (!item.equals("-1")) {
                if ((items.size() - 1) == i) {
                    ids.append(item);
                } else {
                    ids.append(item).append(",");

                }
            }

        }

        HttpAction.getHttpAction().updateRoomPic(roomId,ids.toString(),
                new OnHttpRequestListener<CoursewareBean>() {
                    @Override
                    public void onSuccess(CoursewareBean bean) {
                        // The joined string, not a list, goes back under EXTRA_COURSEWARES with
                        // result code 10000. The screen closes only after the server accepts it;
                        // on failure the error text is shown and the screen stays open.
                        Intent intent=new Intent();
                        intent.putExtra("EXTRA_COURSEWARES",ids.toString());
                        setResult(10000,intent);
                        finish();

                    }

                    @Override
                    public void onFailure(String errMsg) {
                     ToastUtils.show(errMsg);
                    }
                });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Only the "-1" tile opens the image picker; taps on real ids do nothing here.
        if (items.get(position).equals("-1")) {
            showError(getString(R.string.moudule_base_str_waiting));

            pickMultipleImages(selectedImages, this, 9);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Removes the same index from both lists to keep them aligned.
        items.remove(position);
        fileIds.remove(position);
        coursewareAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onImagesCompressed(List<String> list) {

        // The upload runs only when at least one compressed path arrives; a null or empty list
        // just calls showLoading.
        if (list != null && list.size() > 0) {
            uploadFiles(list);
        }else{
            showLoading();
        }

    }

    private void uploadFiles(List<String> list) {
        List<FileParam> params = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            FileParam param=new FileParam();
            param.setFileType(1);


            // The file id is the path with its last extension cut off, so "/a/b/photo.jpg" becomes
            // "/a/b/photo". A path with no dot makes lastIndexOf return -1, and substring then
            // throws.
            param.setFileId(s.substring(0,s.lastIndexOf(".")));
            param.setFileName(s);
            params.add(param);
        }
        FileUploader.getInstance().uploadFiles(params, new FileUploader.UploadCallback() {
            @Override
            public void callback(String data, boolean isSuccess) {
                // On success, each uploaded id is inserted ahead of the add tile in both lists, in
                // upload order. On failure, neither list changes.
                if (isSuccess) {
                    for (int i = 0; i < params.size(); i++) {
                        // Each id is inserted before the last element. fileIds uses its own
                        // size()-1, so both lists stay aligned while their sizes match.
                        items.add(items.size() - 1,params.get(i).getFileId());
                        fileIds.add(fileIds.size() - 1,params.get(i).getFileId());

                    }
                    coursewareAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.show(getString(R.string.moudule_pano_string_upload_error));

                }

                // Runs after both outcomes of the upload.
                showLoading();

            }
        });
    }
}
