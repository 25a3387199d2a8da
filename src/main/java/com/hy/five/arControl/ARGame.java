/*
 * Drives a libGDX 3D scene: create sets up the bookkeeping lists and an asset manager that
 * resolves local files, queues the first model batch through onModelLoadListener, then builds the
 * lighting and the perspective camera. Each render polls the asset manager, and when the queued
 * models finish, doneLoading turns every newly loaded dispenser into one model instance, records
 * it and starts that entry's music, after which visible instances are drawn each frame. Camera
 * callbacks move and turn the camera through ARInputController, model callbacks rotate or scale
 * instances whose tag matches, and onModelLoadListener can tear everything down and queue a new
 * batch, which reopens polling.
 */
package com.hy.five.arControl;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.hy.five.arBase.ARApplicationListener;
import com.hy.five.arBase.ARCameraInfo;
import com.hy.five.arBase.TimeUtil;
import com.hy.five.arManage.ARBaseConstructor;
import com.hy.five.arManage.ARBaseDispenser;
import com.hy.five.arManage.ARInputController;
import com.hy.five.arManage.ARManageInfo;
import com.hy.five.arManage.ARModelDispenser;
import com.hy.five.arManage.ARModelInstance;
import com.hy.five.helper.MVMusicHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ARGame extends InputAdapter implements ARApplicationListener {
    private static final String TAG = "ARGame";

    public static int hp = 500;

    private static final boolean debugScreen = false;

    public PerspectiveCamera cam;
    public ModelBatch modelBatch;
    public AssetManager assetManager;
    /**
     * True once the current batch has been turned into instances; render polls the asset manager
     * only while it is false, and onModelLoadListener sets it back to false after queuing new
     * assets.
     */
    public boolean loading;
    /**
     * Holds one unique timestamp per recorded instance; doneLoading appends here and to
     * arModelInstanceList together, and the reset in onModelLoadListener uses an index found in
     * this list to remove from both.
     */
    public List<String> arTimestampList;
    public Environment environment;
    private static final String USER_DATA_CAMERA = "USER_DATA_CAMERA";

    /**
     * ModelInstance在3DWorld窗口事件管理器，数据应保持与assetManager对等
     */
    private List<ARManageInfo> arManageInfoList;
    /**
     * Receives the model file path of every dispenser queued in onModelLoadListener; it is cleared
     * on reset and on dispose.
     */
    private List<String> assetNameList;

    private List<ARModelInstance> arModelInstanceList;

    private Array<ARModelInstance> screenModeArray;

    private final int width = 1280;
    private final int height = 720;
    protected StringBuilder stringBuilder;
    protected BitmapFont font;
    protected Label label;

    private ARInputController arInputController;

    private int CAMERA_HEIGHT = 20;
    /**
     * Starting point handed to both the camera and ARInputController when the camera is first
     * built.
     */
    private Vector3 cameraPosition = new Vector3(40, 0, 40);
    private Vector3 tempPosition = new Vector3();

    private ARBaseConstructor ceilingConstructor;
    private ARBaseConstructor floodConstructor;

    private Context context;
    private MVMusicHelper mvMusicHelper;
    private ARManageInfo mArManageInfo;

    public ARGame(Context context, ARManageInfo manageInfo) {
        super();
        this.context = context;
        mvMusicHelper = MVMusicHelper.getInstance(context);
        mArManageInfo = manageInfo;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public void create() {
        // These lists and the asset manager must exist before onModelLoadListener runs, since it
        // writes into them; the camera is built afterwards, so the initial load only queues files
        // and draws nothing.
        arManageInfoList = new ArrayList<ARManageInfo>();
        assetNameList = new ArrayList<String>();
        arTimestampList = new ArrayList<String>();
        arModelInstanceList = new ArrayList<ARModelInstance>();
        assetManager = new AssetManager(new LocalFileHandleResolver());
        onModelLoadListener(mArManageInfo, true);
        initEnvironment();
    }

    public void initEnvironment() {
        modelBatch = new ModelBatch();

        environment = new Environment();
        // Scene light is a grey ambient term at 0.8 plus one directional light of the same
        // strength shining along (-1, -0.8, -0.2).
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.8f, 0.8f, 0.8f, 1f));
        environment.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, -1f, -0.8f, -0.2f));
        // changeSize runs before the controller is built because on this first call it creates
        // cam, which would otherwise still be null when handed to ARInputController.
        this.changeSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        arInputController = new ARInputController(cam, cameraPosition);
    }

    public void changeSize(int newWidth, int newHeight) {
        // The field of view is 67 degrees and the viewport is in pixels. Only the first call builds
        // the camera object; later calls resize it.
        if (cam != null) {
            cam.viewportWidth = newWidth;
            cam.viewportHeight = newHeight;
            cam.update();
            return;
        }
        cam = new PerspectiveCamera(67, newWidth, newHeight);
        cam.position.set(cameraPosition);
        cam.rotate(Vector3.Y, 45);
        cam.lookAt(cameraPosition);
        // Only geometry between 1 and 800 units from the camera is drawn.
        cam.near = 1f;
        cam.far = 800;
        cam.update();
    }

    /**
     * Builds two flat boxes: a red 20 x 0.5 x 20 one raised to CAMERA_HEIGHT (20) and a yellow 20
     * x 0.1 x 20 one at the origin. Each is wrapped in an ARBaseConstructor kept in a field, and
     * its instance is collected in screenModeArray.
     */
    private void testScreen() {
        screenModeArray = new Array<ARModelInstance>();
        ModelBuilder modelBuilder = new ModelBuilder();
        ARModelInstance modelInstance;
        //天花板
        modelBuilder.begin();
        Node node = modelBuilder.node();
        node.id = "ceiling";
        modelBuilder.part("ceiling", GL10.GL_TRIANGLES,
                Usage.Position | Usage.Normal,
                new Material(ColorAttribute.createDiffuse(Color.RED)))
                .box(20, 0.5f, 20);
        Model model = modelBuilder.end();
        ARBaseConstructor constructor = new ARBaseConstructor(model, "ceiling");
        ceilingConstructor = constructor;
        modelInstance = constructor.constructNode();
        modelInstance.setLifeCycle(-1L);
        modelInstance.transform.trn(0, CAMERA_HEIGHT, 0);
        screenModeArray.add(modelInstance);
        //地面
        modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        Node node2 = modelBuilder.node();
        node2.id = "flood";
        modelBuilder.part("flood", GL10.GL_TRIANGLES,
                Usage.Position | Usage.Normal,
                new Material(ColorAttribute.createDiffuse(Color.YELLOW)))
                .box(20, 0.1f, 20);
        Model model2 = modelBuilder.end();
        ARBaseConstructor constructor2 = new ARBaseConstructor(model2, "flood");
        floodConstructor = constructor2;
        modelInstance = constructor2.constructNode();
        modelInstance.setLifeCycle(-1L);
        modelInstance.transform.trn(0, 0, 0);
        screenModeArray.add(modelInstance);
    }

    /**
     * Walks every dispenser of every stored entry, so it must run only after the asset manager
     * reports the batch complete, which render ensures.
     */
    private void doneLoading() {
        Iterator<ARManageInfo> manageInfoIterator = arManageInfoList.iterator();
        List<ARBaseDispenser> dispenserList;
        List<ARModelInstance> modelInstances;
        while (manageInfoIterator.hasNext()) {
            ARManageInfo manageInfo = manageInfoIterator.next();
            dispenserList = manageInfo.getArBaseDispenserList();
            Iterator<ARBaseDispenser> dispenserIterator = dispenserList.iterator();
            while (dispenserIterator.hasNext()) {
                ARBaseDispenser dispenser = dispenserIterator.next();
                // A dispenser that already holds a model is skipped, so running this again adds no
                // duplicate instance for it; a dispenser whose file has not loaded is skipped as
                // well.
                if (dispenser.getModel() == null && assetManager.isLoaded(dispenser.getG3dbPath())) {
                    Model model = (Model) assetManager.get(dispenser.getG3dbPath(), dispenser.getType());
                    // set emissive color to 0 by default
                    for (Material mat : model.materials)
                        mat.remove(ColorAttribute.Emissive);
                    dispenser.setModel(model);
                    modelInstances = dispenser.getArModelInstances();
                    // Each new instance is tagged with the current frame id and a fresh unique
                    // timestamp, then recorded in the shared timestamp and instance lists and in
                    // the dispenser's own list.
                    String timestamp = getNewTimestamp();
                    ARModelInstance modelInstance = dispenser.getNewModelInstance(Gdx.graphics.getFrameId(), timestamp);
                    arTimestampList.add(timestamp);
                    arModelInstanceList.add(modelInstance);
                    modelInstances.add(modelInstance);
                }
            }

            // Music starts once per entry after its dispensers are handled, whether or not any of
            // them loaded, and its path is resolved under the app's internal files directory; with
            // several entries, each start call is made in turn.
            Log.i(TAG, "start:" + manageInfo.getMusicPath());
            mvMusicHelper.start(context.getFilesDir().toString() + File.separator + manageInfo.getMusicPath());
        }
    }

    @Override
    public void render() {
        // assetManager.update() loads a step and returns true once every queued asset is ready, so
        // doneLoading runs once per batch and setting loading stops further polling until a new
        // batch is queued.
        if (!loading && assetManager.update()) {
            doneLoading();
            loading = true;
        }
        // Nothing is drawn until at least one instance exists.
        if (arModelInstanceList.size() > 0) {
            modelBatch.begin(cam);
            // Each drawn instance advances by a slightly smaller time than the one before: with a
            // frame delta of 0.016, the first visible instance gets 0.016, the second 0.014 and
            // the third 0.012.
            float animationOffset = 0f;
            for (ARModelInstance arModelInstance : arModelInstanceList) {
                if (isVisible(cam, arModelInstance)) {
                    arModelInstance.update(Gdx.graphics.getDeltaTime() + animationOffset);
                    animationOffset -= 0.002f;
                    modelBatch.render(arModelInstance, environment);
                }
            }
            TimeUtil.show();
            modelBatch.end();
        }
    }

    /**
     * Tests only the instance's origin against the camera frustum, so a model whose origin lies
     * outside the view is skipped even if part of its mesh would be on screen.
     */
    protected boolean isVisible(final Camera cam, final ARModelInstance instance) {
        instance.transform.getTranslation(tempPosition);
        return cam.frustum.pointInFrustum(tempPosition);
    }

    /**
     * Starts from the current time in milliseconds and, if that string is already taken, appends
     * 0, 1, 2 and so on until it is free; if "123" is taken, the candidates are "1230", then
     * "1231".
     */
    private String getNewTimestamp() {
        int i = 0;
        String s = String.valueOf(System.currentTimeMillis());
        String timestamp = s;
        while (arTimestampList.contains(timestamp)) {
            timestamp = s.concat(String.valueOf(i));
            i++;
        }
        return timestamp;
    }

    @Override
    public void dispose() {
        // The batch and the asset manager are nulled after disposal so a second dispose skips
        // them.
        if (modelBatch != null) {
            modelBatch.dispose();
            modelBatch = null;
        }
        if (assetManager != null) {
            assetManager.dispose();
            assetManager = null;
        }
        arModelInstanceList.clear();
        arManageInfoList.clear();
        assetNameList.clear();
        arTimestampList.clear();
        // Pauses the music that doneLoading started.
        mvMusicHelper.pause();
    }

    @Override
    public void resize(int width, int height) {
        changeSize(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onCameraListener(ARCameraInfo cameraInfo) {
        if (cam == null) return;
        // Vertical movement is applied straight to the camera, while turning, forward-back zoom
        // and sideways movement go through the input controller; a negative MoveLR passes true
        // with its magnitude, so -3 becomes move(true, 3).
        cam.translate(0f, cameraInfo.getMoveUD(), 0f);
        cam.update();
        arInputController.rotate(cameraInfo.getRotateY());
        arInputController.zoom(cameraInfo.getMoveFB());
        arInputController.move(cameraInfo.getMoveLR() < 0, Math.abs(cameraInfo.getMoveLR()));
        arInputController.updateCamera();
        arInputController.updateForward();
        if (arModelInstanceList.size() > 0) {
            // setToTranslation replaces the whole transform of the first instance, so any rotation
            // or scale applied to it earlier is dropped and it sits exactly at the camera
            // position.
            arModelInstanceList.get(0).transform.setToTranslation(cam.position);
        }
    }

    @Override
    public void onCameraDirectionListener(ARCameraInfo cameraInfo) {
        if (cam == null) return;
        // Each turn is about a world axis and is applied in X, Y, Z order; rotations do not
        // commute, so changing the order changes the resulting view.
        cam.rotate(Vector3.X, cameraInfo.getRotateX());
        cam.rotate(Vector3.Y, cameraInfo.getRotateY());
        cam.rotate(Vector3.Z, cameraInfo.getRotateZ());
        cam.update();
    }

    @Override
    public void onCameraRotateListener(ARCameraInfo cameraInfo) {
        if (cam == null) return;
        cam.update();
    }

    @Override
    public void onAnimationListener(ARManageInfo data) {
        for (String tag : assetNameList) {

        }
    }

    @Override
    public void onModelRotateListener(ARManageInfo data) {
        for (ARModelInstance modelInstance : arModelInstanceList) {

            // Matches instances by tag; the X and Z turns are zero, so only the Y angle, in
            // degrees, is applied on top of the current transform, and repeated calls add up.
            if (modelInstance.getTag().equals(data.getTag())) {
                modelInstance.transform
                        .rotate(Vector3.X, 0f)
                        .rotate(Vector3.Y, data.getY())
                        .rotate(Vector3.Z, 0f);
            }
        }

        for (String tag : assetNameList) {

        }
    }

    @Override
    public void onModelRotateAllListener(float y) {

    }

    @Override
    public void onModelScaleListener(ARManageInfo data) {
        for (String tag : assetNameList) {

        }

        for (ARModelInstance modelInstance : arModelInstanceList) {
            if (modelInstance.getTag().equals(data.getTag())) {
                // Scaling multiplies the current transform, so repeated calls compound: a factor
                // of 2 applied twice leaves the instance four times its size.
                modelInstance.transform.scale(data.getScalePosition(), data.getScalePosition(),
                        data.getScalePosition());
            }
        }

    }

    @Override
    public void onModelTranslateListener(ARManageInfo data) {
        for (String tag : assetNameList) {

        }

    }

    /**
     * 回收所有实例
     */
    @Override
    public void onModelLoadListener(Object data, boolean isResetAll) {
        // Music is paused first, whether or not a reset or a new load follows.
        mvMusicHelper.pause();

        if (isResetAll) {
            Iterator<ARManageInfo> manageInfoIterator = arManageInfoList.iterator();
            List<ARBaseDispenser> dispenserList;
            Iterator<ARBaseDispenser> dispenserIterator;
            List<ARModelInstance> modelInstances;
            ARModelInstance modelInstance;
            while (manageInfoIterator.hasNext()) {
                dispenserList = manageInfoIterator.next().getArBaseDispenserList();
                dispenserIterator = dispenserList.iterator();
                while (dispenserIterator.hasNext()) {

                    ARBaseDispenser dispenser = dispenserIterator.next();
                    modelInstances = dispenser.getArModelInstances();
                    // Walks backwards so that removing entry i from the dispenser's list does not
                    // shift entries not yet visited.
                    for (int i = modelInstances.size() - 1; i >= 0; i--) {
                        modelInstance = modelInstances.get(i);
                        // The instance's position in the timestamp list is also used as its index
                        // in arModelInstanceList, relying on doneLoading having appended to both
                        // lists together; instances without a recorded timestamp are left alone.
                        int index = arTimestampList.indexOf(modelInstance.getTimestamp());
                        if (index < 0) continue;
                        dispenser.remove(modelInstance.getTimestamp());
                        arTimestampList.remove(index);
                        arModelInstanceList.get(index).dispose();
                        arModelInstanceList.remove(index);
                        modelInstance.dispose();
                        dispenser.getArModelInstances().remove(i);
                    }
                    // Clearing the model lets doneLoading treat this dispenser as unloaded again.
                    dispenser.setModel(null);
                }
            }

            // keep the first instance, dispose the rest
            Iterator<ARModelInstance> arModelInstanceIterator = arModelInstanceList.iterator();
            boolean isFirst = true;
            while (arModelInstanceIterator.hasNext()) {
                modelInstance = arModelInstanceIterator.next();
                if (isFirst) isFirst = false;
                else {
                    modelInstance.dispose();
                    arModelInstanceIterator.remove();
                }
            }

            // The entry, path and timestamp lists are emptied, while arModelInstanceList may still
            // hold the instance kept above.
            arManageInfoList.clear();
            assetNameList.clear();
            arTimestampList.clear();
        }
        // A null payload makes this a pure reset, or a no-op beyond pausing music when isResetAll
        // is false.
        if (data == null) return;


        // Any non-null payload must be an ARManageInfo, or the cast throws ClassCastException.
        ARManageInfo arInfo = (ARManageInfo) data;
        List<ARBaseDispenser> arInfoDispenserList;
        arInfoDispenserList = arInfo.getArBaseDispenserList();
        List<ARBaseDispenser> dispenserList = new ArrayList<>();
        // The stored entry gets copies of the incoming dispensers, rebuilt as ARModelDispenser for
        // the Model type and carrying over loader parameters, lifecycle list, config and tag; the
        // incoming ones are used only to queue files below.
        for (ARBaseDispenser dispenser : arInfoDispenserList) {
            ARBaseDispenser dis = new ARModelDispenser(Model.class, dispenser.getAssetLoaderParameters(),
                    dispenser.lifecycleList, dispenser.getArBaseConfig(), dispenser.getTag());
            dispenserList.add(dis);
        }
        arManageInfoList.add(new ARManageInfo(arInfo.getTag(), arInfo.getMusicPath(), dispenserList));
        for (ARBaseDispenser arBaseDispenser : arInfo.getArBaseDispenserList()) {
            Log.i(TAG, "arBaseDispenser: " + arBaseDispenser.toString());
            assetNameList.add(arBaseDispenser.getG3dbPath());
            // Files are queued by model path, type and loader parameters, and are loaded step by
            // step in later render calls.
            assetManager.load(arBaseDispenser.getG3dbPath(), arBaseDispenser.getType(), arBaseDispenser.getAssetLoaderParameters());
        }

        // Reopens polling in render so that doneLoading picks up this batch.
        loading = false;
    }

}
