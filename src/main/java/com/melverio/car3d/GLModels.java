/*
 * Loads the car and tire meshes from two binary assets and links each car to its tires. Each file
 * starts with a byte-order flag that sets the inherited ORDER field, followed by an int count and
 * that many records. A car record holds five meshes, three float arrays and a wheelbase; a tire
 * record holds one mesh and a radius. After loading, fixed indices pair cars with tire models and
 * set their scales, and findModel returns cars by the same index.
 */
package com.melverio.car3d;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.melverio.car3d.model.CarModel;
import com.melverio.car3d.model.TireModel;
import com.melverio.game.model3d.AbstractGLModels;
import com.melverio.game.model3d.Model;
import com.melverio.game.utils.NumberUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class GLModels extends AbstractGLModels {

    /**
     * 模型类型枚举
     */
    public static final int MODEL_BUS = 0;// 公共汽车模型标识
    public static final int MODEL_CAR = 1;// 汽车模型标识
    public static final int MODEL_SUV = 2;// SUV模型标识
    public static final int MODEL_TRACK = 3;// 货车模型标识
    public static final int MODEL_TRACK_TAIL = 4;// 货车后挂模型标识

    /**
     * Tire indices follow the record order of the tire file, as car indices follow the car file.
     */
    public static final int TIRE_BUS = 0;// 公共汽车车轮模型标识
    public static final int TIRE_CAR = 1;// 汽车车轮模型标识
    public static final int TIRE_SUV = 2;// SUV车轮模型标识

    public static final int TIRE_TRACK_01 = 3;// 货车车轮模型标识
    public static final int TIRE_TRACK_02 = 4;// 货车后挂车轮模型标识

    // tire offset enum
    public static final int TYRE_OFFSET_RIGHT = 0;
    // tire offset enum
    public static final int TYRE_OFFSET_LEFT = 1;

    /**
     * 模型数组
     */
    private CarModel[] carModels = null;
    /**
     * Both arrays stay null until their file loads, and findModel reads carModels.
     */
    private TireModel[] tires = null;

    @Override
    public void loadModels(Resources res) {
        // One scratch buffer is passed to every loadModel call in both files.
        byte[] line = new byte[65536];
        InputStream is = null;
        try {
            is = res.getAssets().open(GameConstant.MODEL_FILE, AssetManager.ACCESS_BUFFER);
            // On an empty stream read returns -1, which also selects little endian.
            int byteOrderFlag = is.read();  // 读入字节序标志,1为大端,其他为小端
            if (byteOrderFlag == 1) {
                // load big endian
                ORDER = ByteOrder.BIG_ENDIAN;
            } else {
                // load little endian
                ORDER = ByteOrder.LITTLE_ENDIAN;
            }

            // Records follow the count back to back, so each extract call must consume exactly one
            // record's bytes.
            int count = NumberUtil.readInt(is);
            CarModel[] models = new CarModel[count];
            for (int i = 0; i < count; i++) {
                models[i] = extractCarModel(is, line);
            }

            // The array is assigned only after every record is read, so a failure part way through
            // leaves carModels unchanged.
            carModels = models;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //初始化轮胎模型
        try {
            is = res.getAssets().open(GameConstant.TIRE_FILE, AssetManager.ACCESS_BUFFER);
            // The tire file has its own flag, so ORDER is set again instead of keeping the car
            // file's order.
            int byteOrderFlag = is.read();  // 读入字节序标志,1为大端,其他为小端
            if (byteOrderFlag == 1) {
                // load big endian
                ORDER = ByteOrder.BIG_ENDIAN;
            } else {
                // load little endian
                ORDER = ByteOrder.LITTLE_ENDIAN;
            }

            int count = NumberUtil.readInt(is);
            TireModel[] models = new TireModel[count];
            for (int i = 0; i < count; i++) {
                models[i] = extractTireModel(is, line);
            }
            tires = models;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The pairing below needs both arrays loaded with at least five entries each, indexed by
        // the MODEL_ and TIRE_ constants.
        CarModel bus = carModels[MODEL_BUS]; // 公共汽车
        bus.frontTire = tires[TIRE_BUS];//轮子
        bus.backTire = tires[TIRE_BUS];//轮子

        bus.scale = 0.55f;

        CarModel car = carModels[MODEL_CAR]; // 小汽车
        car.frontTire = tires[TIRE_CAR];//轮子
        car.backTire = tires[TIRE_CAR];//轮子

        car.scale = 0.75f;

        CarModel suv = carModels[MODEL_SUV]; // SUV
        suv.frontTire = tires[TIRE_SUV];//轮子
        suv.backTire = tires[TIRE_SUV];//轮子
        suv.scale = 0.65f;

        // The truck cab uses the first truck tire at the front and the trailer tire at the back,
        // and the trailer uses the trailer tire on both axles.
        CarModel track = carModels[MODEL_TRACK]; // 货车前部
        track.frontTire = tires[TIRE_TRACK_01];//轮子
        track.backTire = tires[TIRE_TRACK_02];//轮子

        track.scale = 0.45f;

        CarModel tail = carModels[MODEL_TRACK_TAIL]; // 货车后部
        tail.frontTire = tires[TIRE_TRACK_02];//轮子
        tail.backTire = tires[TIRE_TRACK_02];//轮子

        tail.scale =0.45f;



        // At 1.0 the loop leaves each scale as set above. Any other value scales every loaded car
        // uniformly; for example, 2.0 would turn the bus's 0.55 into 1.1.
        float sizeLarge = 1.0f;

        for (int i = 0, l = carModels.length; i < l; i++) {
            carModels[i].scale *= sizeLarge;
        }
    }

    /**
     * Reads an int length, then that many floats; a length of zero gives an empty array.
     */
    protected float[] readFloatArray(InputStream is) throws IOException {
        int len = NumberUtil.readInt(is);
        float[] floatArray = new float[len];
        for (int i = 0; i < len; i++) {
            floatArray[i] = NumberUtil.readFloat(is);
        }
        return floatArray;
    }

    /**
     * In each tire record the radius float comes right after the mesh data.
     */
    private TireModel extractTireModel(InputStream is, byte[] line) throws IOException {
        TireModel tireModel = new TireModel();
        loadModel(tireModel, is, line);
        tireModel.radius = NumberUtil.readFloat(is);
        return tireModel;
    }

    /**
     * Record order is body, shadow, red light, right then left yellow light, back and front tire
     * positions, the project array and the wheelbase. Reading them out of this order shifts every
     * later field and record.
     */
    private CarModel extractCarModel(InputStream is, byte[] line) throws IOException {
        CarModel carModel = new CarModel();

        carModel.body = new Model();
        loadModel(carModel.body, is, line);

        carModel.shadow = new Model();
        loadModel(carModel.shadow, is, line);

        carModel.lightRed = new Model();
        loadModel(carModel.lightRed, is, line);

        carModel.lightYellowR = new Model();
        loadModel(carModel.lightYellowR, is, line);

        carModel.lightYellowL = new Model();
        loadModel(carModel.lightYellowL, is, line);

        carModel.backTirePosition = readFloatArray(is);
        carModel.frontTirePosition = readFloatArray(is);
        carModel.project = readFloatArray(is);

        carModel.wheelbase = NumberUtil.readFloat(is);

        return carModel;
    }

    /**
     * carid is one of the MODEL_ constants; an index outside the loaded range throws
     * ArrayIndexOutOfBoundsException.
     */
    public CarModel findModel(int carid) {
        return carModels[carid];
    }
}
