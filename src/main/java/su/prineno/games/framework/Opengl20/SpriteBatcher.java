package su.prineno.games.framework.Opengl20;

import static android.opengl.GLES20.*;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import su.prineno.games.framework.Screen;

public class SpriteBatcher {

    final Shader_Custom shader_sprite;//Шейдер/програма для вывода спрайтов
    final float[] trianglesDataArr;//Вершины треугольников: координаты и текстурные координаты

    public Camera3D camera;

    int numTriangles=0;//Колличество треугольников в буффере
    int buffer_id;//Id буффера в OpenGL
    
    //Аттрибуты
    int a_Vertex;
    int a_TexCoord;

    //Униформы
    int u_texture;
    int u_OTMatrix;
    int u_alpha;
    int u_offsetTexCoord;

    /**
     * @param shader_sprite шейдер для вывода спрайтов
     * @param maxSprites    максимальное колличество выводимых спрайтов
     */
    public SpriteBatcher(Shader_Custom shader_sprite, int maxSprites) {

        // Each sprite is one triangle of 3 vertices, each vertex 4 floats (x, y, s, t), so 12
        // floats per sprite; for example 100 sprites need 1200 floats.
        trianglesDataArr = new float[4 * 3 * maxSprites];//На каждый спрайт один треугольник: 3 вершины по 4 float
        this.shader_sprite = shader_sprite;//Шейдер для вывода
        // The draw loop issues one triangle per slot, so every slot up to maxSprites is drawn
        // whether or not it was set.
        numTriangles = maxSprites;//Колличество выводимых спрайтов, определяет колличество треугольников
        camera = new Camera3D(Screen.WIDTH_TO_HEIGHT);//Создаём камеру с соотношением сторон экрана
        camera.setFrustumMatrix();//Устанавливаем матрицу камеры
        //Создаём массив с данными треугольников
        createTriangles(maxSprites);
    }

    //Создаём VBO из массива для треугольников
    //Определяем, а также запоминаем местоположение аттрибутов и униформ
    public void setBufferData() {

        // OpenGL reads only direct buffers in native byte order; 4 is the byte size of a float.
        // Position is reset to 0 so the upload starts at the first vertex.
        FloatBuffer trianglesDataBuffer = ByteBuffer.allocateDirect(trianglesDataArr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        trianglesDataBuffer.put(trianglesDataArr).position(0);

        //Создаём область видеопамяти
        int[] buff = new int[1];
        glGenBuffers(1, buff, 0);

        buffer_id = buff[0];

        //Связываем общий буфер и передаём вершины в видеопамять
        glBindBuffer(GL_ARRAY_BUFFER, buffer_id);
        // The size is given in bytes, not floats. STATIC_DRAW fits here because the vertex data is
        // never rewritten after upload.
        glBufferData(GL_ARRAY_BUFFER, trianglesDataArr.length * 4, trianglesDataBuffer, GL_STATIC_DRAW);

        //Запоминаем местоположение аттрибутов и униформ
        shader_sprite.useProgram();
        // Locations are only valid for this program; they come back as -1 if the shader lacks the
        // name or the compiler dropped it as unused.
        a_Vertex = glGetAttribLocation(shader_sprite.Handle_program, "a_Vertex");
        a_TexCoord = glGetAttribLocation(shader_sprite.Handle_program, "a_TexCoord");
        u_texture = glGetUniformLocation(shader_sprite.Handle_program, "u_texture");
        u_OTMatrix = glGetUniformLocation(shader_sprite.Handle_program, "u_OTMatrix");
        u_alpha = glGetUniformLocation(shader_sprite.Handle_program, "u_alpha");
        u_offsetTexCoord = glGetUniformLocation(shader_sprite.Handle_program, "u_offsetTexCoord");
    }
    
    //Задаём координаты и текстурные координаты вершин в буфере
    public void setVertexAttribPointer() {

        //Включаем нужную нам шейдерную программу
        shader_sprite.useProgram();

        //Привязываем наш буфер к контексту OpenGL ES
        glBindBuffer(GL_ARRAY_BUFFER, buffer_id);
        // Stride of 16 bytes is one whole vertex of 4 floats; position is the first 2 floats at
        // offset 0.
        glVertexAttribPointer(a_Vertex, 2, GL_FLOAT, false, 4 * 4, 0);
        // Texture coordinates follow the position, so their offset is 2 floats, which is 8 bytes.
        glVertexAttribPointer(a_TexCoord, 2, GL_FLOAT, false, 4 * 4, 2 * 4);
    }
    
    //Активируем массив аттрибутов
    public void enableVertexAttribArray() {
        glEnableVertexAttribArray(a_Vertex);
        glEnableVertexAttribArray(a_TexCoord);
    }

    //Деактивируем массив аттрибутов
    public void disableVertexAttribArray() {
        glDisableVertexAttribArray(a_Vertex);
        glDisableVertexAttribArray(a_TexCoord);
    }

    /**
     * Must run while the GL context that created the buffer is current; afterwards buffer_id no
     * longer names a buffer.
     */
    public void deleteBuffers() {
        int[] buff = new int[1];
        buff[0] = buffer_id;
        glDeleteBuffers(1, buff, 0);
    }
    
    /**
     * Expects setVertexAttribPointer and enableVertexAttribArray to have run first, and
     * textureBlock to be the unit index (0, 1, ...) that the texture was bound to, not GL_TEXTURE0
     * plus the index.
     */
    public void drawSprites(int textureBlock) {

        float scale = 0.5f;
        float[] transform_Matrix = new float[16];
        float[] OT_Matrix = new float[16];
        
        for (int i = 0; i < numTriangles; i++) {
            
            //Преобразование координат
            Matrix.setIdentityM(transform_Matrix, 0);//Сброс матрицы к единичной, заполнение единицами по диагонали
            // A new random position is picked every frame for every triangle: x and y in 0 to 10,
            // z in -20 to 0, in front of the camera.
            Matrix.translateM(transform_Matrix, 0, (float) Math.random() * 10, (float) Math.random() * 10, (float) Math.random() * -20);
            Matrix.scaleM(transform_Matrix, 0, scale, scale, scale);
            Matrix.rotateM(transform_Matrix, 0, 0, 0, 0, 1);
            
            // Frustum times model, so the model transform is applied to the vertex first and the
            // projection after it; the result goes apart from its operands, as multiplyMM needs.
            Matrix.multiplyMM(OT_Matrix, 0, camera.Matrix_Frustum, 0, transform_Matrix, 0);
            
            //Отправляем преобразованную матрицу в шейдер
            glUniformMatrix4fv(u_OTMatrix, 1, false, OT_Matrix, 0);

            //Отправляем номер текстурного блока в шейдер
            glUniform1i(u_texture, textureBlock);

            //Отправляем текстурные координаты для сдвигов анимации
            glUniform2f(u_offsetTexCoord, 0, 0);

            //Отправляем значения уровня прозрачности в шейдер
            glUniform1f(u_alpha, 1);

            //Рисуем треугольник из трёх вершин
            glDrawArrays(GL_TRIANGLES, i * 3, 3);

        }
    }

    /**
     * Writes every slot with the same equilateral triangle; maxSprites must not exceed the size
     * the array was built with.
     */
    void createTriangles(int maxSprites) {
        //Задаём три вершины треугольника на единичной окружности

        final float r_x1 = (float) Math.cos(Math.toRadians(90));
        // 90, 210 and 330 degrees are spaced 120 degrees apart on the unit circle, giving an
        // equilateral triangle that points up.
        final float r_y1 = (float) Math.sin(Math.toRadians(90));

        final float r_x2 = (float) Math.cos(Math.toRadians(210));
        final float r_y2 = (float) Math.sin(Math.toRadians(210));

        final float r_x3 = (float) Math.cos(Math.toRadians(330));
        final float r_y3 = (float) Math.sin(Math.toRadians(330));
        for (int i = 0; i < maxSprites * 12; i += 12) {

            trianglesDataArr[i] = r_x1;
            trianglesDataArr[i + 1] = r_y1;

            // Top vertex samples the middle of the texture's top edge (0.5, 1); the other two take
            // the bottom corners.
            trianglesDataArr[i + 2] = 0.5f;
            trianglesDataArr[i + 3] = 1f;

            trianglesDataArr[i + 4] = r_x2;
            trianglesDataArr[i + 5] = r_y2;
            
            trianglesDataArr[i + 6] = 0f;
            trianglesDataArr[i + 7] = 0f;

            trianglesDataArr[i + 8] = r_x3;
            trianglesDataArr[i + 9] = r_y3;
            
            trianglesDataArr[i + 10] = 1f;
            trianglesDataArr[i + 11] = 0f;
        }
    }
}
