package su.prineno.games.framework.Opengl20;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import su.prineno.games.framework.FileIO;
import su.prineno.games.framework.impl.Logcat;

/**
 * Draws one line segment whose endpoints come from the uniforms u_vecS and u_vecE. The only vertex
 * attribute is a_id, which holds 0 or 1.
 */
public class Shader_Line extends Shader {
	
	static final String LOG_TAG = "Shader_Line"; 
	
	public int a_id;				// атрибуты 
	public int u_M_mat; 			// ID модельной матрицы
	public int u_V_mat; 			// ID видовой матрицы
	public int u_P_mat; 			// ID матрицы проекции
	public int u_color; 			// ID цвета линии
	public int u_alpha;
	public int u_vecS;				// вектор начала линии
	public int u_vecE;				// вектор конца линии
	
	// constructor
	public Shader_Line(FileIO fileIO) {
		// "a_id" is passed as the only attribute, so it is bound to location 0 before linking.
		super(fileIO, "line_vs.glsl", "line_fs.glsl","a_id");
		// используем эту шейдерную программу
		GLES20.glUseProgram(Handle_program);
		// ищем индекс аттрибута в шейдере
		this.a_id = GLES20.glGetAttribLocation(Handle_program, "a_id");
		// ищем индекс униформ в шейдере
		this.u_M_mat = GLES20.glGetUniformLocation(Handle_program, "u_M_mat");
		this.u_V_mat = GLES20.glGetUniformLocation(Handle_program, "u_V_mat");
		this.u_P_mat = GLES20.glGetUniformLocation(Handle_program, "u_P_mat");
		this.u_color = GLES20.glGetUniformLocation(Handle_program, "u_color");
		this.u_alpha = GLES20.glGetUniformLocation(Handle_program, "u_alpha");
		this.u_vecS = GLES20.glGetUniformLocation(Handle_program, "u_vecS");
		this.u_vecE = GLES20.glGetUniformLocation(Handle_program, "u_vecE");
	};
	
	// включение всех Handle аттрибутов в массив
	public Shader_Line enableAllVertexAttribArray () {
		// Включаем в массив все Hendles атрибуты a_id
		GLES20.glEnableVertexAttribArray(a_id);
		return this;
	}

	// отключение всех Handle аттрибутов в массиве
	public Shader_Line disableAllVertexAttribArray () {
		// Отключаем в массиве все Hendles атрибуты a_id
		GLES20.glDisableVertexAttribArray(a_id);
		return this;
	}
	
	// Создаем линию из двух точек: начало и конец
	public int createLine() {
		// числа которые используются для описания линии
		final float[] a_id = {
                0.0f,         		// DataPoint [start]
                1.0f
        };
		
		//буфер
		int buffer_id;

        // 2 float по 4 байта
        FloatBuffer data_id = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is reset to 0 so that glBufferData uploads from the first float.
        data_id.put(a_id).position(0);   
        
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
    	buffer_id = buffers[0];
        
    	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer_id);
        // 8 bytes equals two 4-byte floats, which matches the direct buffer allocated above.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 8, 
        	data_id, GLES20.GL_STATIC_DRAW);
        ((Buffer)data_id).clear();
        
        Logcat.i(LOG_TAG, "createLine() buffer_id["+buffer_id+"]"); 
        
        // The caller owns this GL buffer name and passes it to drawLine.
        return buffer_id;
	}
	
	// привязываем модельную, видовую и матрицу проекции
	public Shader_Line bindMatrix(float[] Matrix_M, float[] Matrix_V, float[] Matrix_P) {
		
		// привязываем модельную матрицу
		GLES20.glUniformMatrix4fv(u_M_mat, 1, false, Matrix_M, 0);
		// привязываем видовую матрицу
		GLES20.glUniformMatrix4fv(u_V_mat, 1, false, Matrix_V, 0);
		// привязываем матрицу проекции
		GLES20.glUniformMatrix4fv(u_P_mat, 1, false, Matrix_P, 0);
		return this;
	};
	
	// привязываем цвет 
	public Shader_Line bindColor(float r, float g, float b) {
		GLES20.glUniform3f(u_color, r, g, b);
		return this;
	};
	
	// привязываем alpha
	public Shader_Line bindAlpha(float a) {
		GLES20.glUniform1f(u_alpha, a);
		return this;
	};	
	
	// привязываем вектора
	public Shader_Line bindVector(float Sx, float Sy, float Sz, float Ex, float Ey, float Ez) {
		// Начало
		GLES20.glUniform3f(u_vecS, Sx, Sy, Sz);
		// Конец
		GLES20.glUniform3f(u_vecE, Ex, Ey, Ez);
		return this;
	};
		
	// рисуем линию
	public Shader_Line drawLine(int lineBufferId, float width) {
		
		// включаем в массив все атрибуты
		enableAllVertexAttribArray();
		
		// привязываем буфер с данными вершин
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, lineBufferId);
		// установка ширины линии
        GLES20.glLineWidth(width);
        // установка указателей на аттрибуты
		GLES20.glVertexAttribPointer(a_id, 1, GLES20.GL_FLOAT, false, 0, 0);
		// Two vertices drawn as GL_LINES produce exactly one segment.
		GLES20.glDrawArrays(GLES20.GL_LINES,  0,  2);
		
		// Unbinding the buffer means later glVertexAttribPointer calls are not treated as offsets
		// into this buffer.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		
		// исключаем из массива все атрибуты
		disableAllVertexAttribArray();
		return this;
	}
}
