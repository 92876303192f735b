package su.prineno.games.framework.Opengl20;

import static android.opengl.GLES20.*;
import static android.opengl.GLUtils.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import su.prineno.games.framework.FileIO;
import su.prineno.games.framework.impl.Logcat;

public class Texture {

    static final String LOG_TAG = "Texture";

	public int width, height;//Размеры текстуры
	public int textureID;//Текстурный Id

	/**
	 * Needs a current GL context. The bitmap is recycled at the end and cannot be used by the
	 * caller afterwards.
	 */
	public Texture(Bitmap bitmap, int wrap_S, int wrap_T, boolean generateMipMap){

		this.width = bitmap.getWidth();//Устанавливаем габариты текстуры
        this.height = bitmap.getHeight();

		//Устанавливаем текстурный ID
		int[] textureIDs = new int[1];//Создаём массив и помещаем желаемое количество имён текстур
		glGenTextures(1, textureIDs, 0);//Передаём массив с именами текстур, количество этих имён, смещение
		textureID = textureIDs[0];//Присваиваем объекту текстуры его ID

		// An alignment of 1 lets rows whose byte width is not a multiple of 4 upload without skew,
		// for example RGB565 or odd widths.
		glPixelStorei(GL_UNPACK_ALIGNMENT, 1);//Указываем способ выравнивания текстуры, по умолчанию 4
        glBindTexture(GL_TEXTURE_2D, textureID);//Связываем данный тип текстуры и ID всем последующим командам текстурирования

		//Передаём в OpenGL данные текстуры
		texImage2D(GL_TEXTURE_2D,//Тип текстуры
							0,//Уровень детализации 0 - основной, остальные для создания мипмаппинга
                            getInternalFormat(bitmap),//Внутренний формат сохранения данных
                            bitmap,//Массив с данными текстуры
                getType(bitmap),//Тип данных каждого компонента
                            0);//Размер рамки отображения    

        // glGenerateMipmap must run after the level 0 image is uploaded. The mipmapped min filter
        // is only set when mipmaps exist, because without them the texture would be incomplete and
        // sample as black.
        if(generateMipMap){
        	glGenerateMipmap(GL_TEXTURE_2D);//Генерируем мипмапы текстуры для текстурирования
        	
        	//Задаём фильтр уменьшения текстуры
        	glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);

        	//Задаём фильтр увеличения текстуры
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        }else{
        	
        	//Задаём фильтр уменьшения текстуры
        	glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);

        	//Задаём фильтр увеличения текстуры
        	glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        }

        //Режимы оболочки текстуры по S и T
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, wrap_S);
        // In OpenGL ES 2.0, REPEAT and MIRRORED_REPEAT need power of two sizes; other sizes need
        // CLAMP_TO_EDGE.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, wrap_T);

        //Отвязываем текстуру
		glBindTexture(GL_TEXTURE_2D, 0);

        //Можно убрать битмап как он загрузился и преобразовался
        bitmap.recycle();

        //И чутчуть почистим память X)
        System.gc();
	}

	/**
	 * Reads from the "textures" asset folder and returns a mutable copy in bmpConfig; an
	 * IOException is rethrown as RuntimeException.
	 */
	public static Bitmap loadBitmap(FileIO fileIO, String fileName, Bitmap.Config bmpConfig) {
		
		InputStream inputStream = null;

        Bitmap bitmap;

		try {

            inputStream = fileIO.readAsset("textures" + File.separator + fileName);
			bitmap = BitmapFactory.decodeStream(inputStream);
			// The copy converts to the pixel format the texture upload will use, and the format
			// and type checks below report that new format.
			bitmap = bitmap.copy(bmpConfig, true);
            Logcat.i(LOG_TAG, "loadBitmap(): Config changed");

            //Проверяем тип хранения данных в битмапе
            try {

                // GLUtils.getType throws IllegalArgumentException for configs it cannot map, so
                // the inner catch keeps loading going and only logs it.
                switch (getType(bitmap)) {

                    case GL_UNSIGNED_BYTE:
                        Logcat.i(LOG_TAG, "loadBitmap(): Type [ GL_UNSIGNED_BYTE ]");//Каждый компонент используем как отдельный 8-битный unsigned
                        break;
                    case GL_UNSIGNED_SHORT_5_6_5:
                        Logcat.i(LOG_TAG, "loadBitmap(): Type [ GL_UNSIGNED_SHORT_5_6_5 ]");//Объединяем RGB компоненты в 16-битный unsigned
                        break;
                    case GL_UNSIGNED_SHORT_4_4_4_4:
                        Logcat.i(LOG_TAG, "loadBitmap(): Type [ GL_UNSIGNED_SHORT_4_4_4_4 ]");//Объединяем RGBA компоненты в 16-битный unsigned
                        break;
                    case GL_UNSIGNED_SHORT_5_5_5_1:
                        Logcat.i(LOG_TAG, "loadBitmap(): Type [ GL_UNSIGNED_SHORT_5_5_5_1 ]");//Объединяем RGBA компоненты в 16-битный unsigned
                        break;
                    case GL_UNSIGNED_SHORT:
                        Logcat.i(LOG_TAG, "loadBitmap(): Type [ GL_UNSIGNED_SHORT ]");//1 компонент в 16-битный unsigned
                        break;

                    default:
                        Logcat.e(LOG_TAG, "loadBitmap(): Type [ UNKNOWN ]");
                        break;
                }
            }catch (IllegalArgumentException e){

                Logcat.e(LOG_TAG, "loadBitmap(): bitmap illegal type");
            }

            //Проверяем, в каком формате хранит данные битмап
            switch (GLUtils.getInternalFormat(bitmap)){

                case GL_ALPHA:
                    Logcat.i(LOG_TAG, "loadBitmap(): Bitmap: " + fileName + " WxH [" + bitmap.getWidth() + "x" + bitmap.getHeight()
                            + "] GLES Format: [ GL_ALPHA ]" + " Config: [ " + bitmap.getConfig() + " ]");//Только альфа канал битмап
                    break;
                case GL_RGB:
                    Logcat.i(LOG_TAG, "loadBitmap(): Bitmap: " + fileName + " WxH [" + bitmap.getWidth() + "x" + bitmap.getHeight()
                            + "] GLES Format: [ GL_RGB ]" + " Config: [ " + bitmap.getConfig() + " ]");//Только RGB данные битмап
                    break;
                case GL_RGBA:
                    Logcat.i(LOG_TAG, "loadBitmap(): Bitmap: " + fileName + " WxH [" + bitmap.getWidth() + "x" + bitmap.getHeight()
                            + "] GLES Format: [ GL_RGBA ]" + " Config: [ " + bitmap.getConfig() + " ]");//Только RGBA данные битмап
                    break;
                case GL_RGB565:
                    Logcat.i(LOG_TAG, "loadBitmap(): Bitmap: " + fileName + " WxH [" + bitmap.getWidth() + "x" + bitmap.getHeight()
                            + "] GLES Format: [ GL_RGB565 ]" + " Config: [ " + bitmap.getConfig() + " ]");//Только в 16-битном RGB данные битмап
                    break;
                case GL_RGBA4:
                    Logcat.i(LOG_TAG, "loadBitmap(): Bitmap: " + fileName + " WxH [" + bitmap.getWidth() + "x" + bitmap.getHeight()
                            + "] GLES Format: [ GL_RGBA4 ]" + " Config: [ " + bitmap.getConfig() + " ]");//Только в 16-битном RGBA данные битмап
                    break;
                case GL_RGB5_A1:
                    Logcat.i(LOG_TAG, "loadBitmap(): Bitmap: " + fileName + " WxH [" + bitmap.getWidth() + "x" + bitmap.getHeight()
                            + "] GLES Format: [ GL_RGB5_A1 ]" + " Config: [ " + bitmap.getConfig() + " ]");//Только в 16-битном RGBA данные битмап
                    break;

                default:
                    Logcat.e(LOG_TAG, "loadBitmap(): Bitmap: " + fileName + " WxH [" + bitmap.getWidth() + "x" + bitmap.getHeight()
                            + "] GLES Format: [ " + GLUtils.getInternalFormat(bitmap) + " ]"
                            + " Config: [ " + bitmap.getConfig() + " ]");//Прочие форматы битмап
                    break;
            }

		} catch (IOException e) {

            Logcat.e(LOG_TAG, "loadBitmap(): Couldn't load asset " + fileName
                    + " StackTrace: " + e.getStackTrace());
            throw new RuntimeException("Couldn't load asset " + fileName);

		} finally {

            // The stream is closed on both success and failure; errors on close are ignored.
            if (inputStream != null)
				try {
                    inputStream.close();
				} catch (IOException e) {
				}
		}
		return bitmap;
	}

	/**
	 * Frees the GL texture name; the object's textureID is left unchanged and must not be bound
	 * again.
	 */
	public void dispose() {

		glBindTexture(GL_TEXTURE_2D, textureID);
		int[] textureIDs = new int[1];
		textureIDs[0] = textureID;
		glDeleteTextures(1, textureIDs, 0);
	}

    /**
     * Binds the texture on unit GL_TEXTURE0 + texUnitNumber; the same texUnitNumber is what the
     * sampler uniform must receive.
     */
    public static void createTextureUnit(Texture tex, int texUnitNumber) {

        //Активируем текстурный блок
        glActiveTexture(GL_TEXTURE0 + texUnitNumber);

        //Делаем текстуру активной в текущем модуле
        glBindTexture(GL_TEXTURE_2D, tex.textureID);
    }
}
