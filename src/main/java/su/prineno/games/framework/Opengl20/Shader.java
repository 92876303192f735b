/*
 * Builds a linked GLES 2.0 program from two GLSL asset files when a subclass is constructed:
 * readShaderFile loads each source, and createShader compiles the vertex shader, then the fragment
 * shader. It then binds the given attribute names to locations 0, 1, 2 and so on, links, and
 * stores the result in Handle_program. Any compile or link failure throws a RuntimeException, so a
 * constructed Shader always holds a nonzero program handle. useProgram then makes that program
 * current for drawing.
 */
package su.prineno.games.framework.Opengl20;

import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import su.prineno.games.framework.FileIO;
import su.prineno.games.framework.impl.Logcat;

public abstract class Shader {
	
	/**
	 * Set once by createShader; it is zero only until the constructor finishes, because a failed
	 * build throws instead.
	 */
	public int Handle_program = 0; 								// дескриптор шейдерной программы
	
	static final String LOG_TAG = "Shader"; 
	
	// constructor
	Shader(FileIO fileIO, String GLSLVertexFile, String GLSLFragmentFile, String ...attributes) {
		this.createShader(fileIO, GLSLVertexFile, GLSLFragmentFile, attributes);
	}
	
	// чтение файла GLSL
	String readShaderFile (FileIO fileIO, String file) {
		BufferedReader in = null;
		StringBuilder sb = new StringBuilder();
		try {
			in = new BufferedReader( new InputStreamReader(fileIO.readAsset("shaders"+File.separator+file)) );
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				// readLine drops line endings, so one is put back to keep each GLSL line,
				// including preprocessor lines, on its own line.
				sb.append(inputLine + "\n");
			}
		} catch (IOException e) {
			// A read error is only logged; the text read so far, possibly empty, is still
			// returned, and the failure then shows up as a compile error.
			Logcat.e(LOG_TAG, "readShaderFile(): file[ " + file + " " + e.getMessage() + " ]");
		} catch (NumberFormatException e) {
			Logcat.e(LOG_TAG, "readShaderFile(): file[ " + file + " " + e.getMessage() + " ]");
		} finally {
			if (in != null) {
	            try {
	                    in.close();
	            } catch (IOException e) {
						Logcat.e(LOG_TAG, "readShaderFile(): file[ " + file + " " + e.getMessage() + " ]");
	            }
	        }
		}
		return sb.toString();
	}

	// создаем шейдер
	private void createShader (FileIO fileIO, String VertexGLSLfile, String FragmentGLSLfile, String [] attributes) {
		
		int Handle_vertexShader = 0; 										// дескриптор вершинного шейдера
		int Handle_fragmentShader = 0;									// дескриптор фрагментного шейдера
		
		// создаем вершинный шейдер
		Handle_vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		if (Handle_vertexShader != 0) {
			// привязываем исходный код к объекту
			GLES20.glShaderSource(Handle_vertexShader, readShaderFile(fileIO, VertexGLSLfile));
			// компилируем вершинный шейдер
			GLES20.glCompileShader(Handle_vertexShader);
			final int[] compileStatus = new int[1];
			// получаем статус компиляции
			GLES20.glGetShaderiv(Handle_vertexShader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
			// A zero status means compilation failed; the info log is written out and the shader
			// deleted, and the zeroed handle sends control to the throw below.
			if (compileStatus[0] == 0) {
				Logcat.e(LOG_TAG, "createShader(): ShaderInfoLog[ " + GLES20.glGetShaderInfoLog(Handle_vertexShader) + " ]");
				// удаляем шейдер
				GLES20.glDeleteShader(Handle_vertexShader);
				Handle_vertexShader = 0;
			}
		}
		if (Handle_vertexShader == 0){
			Logcat.e(LOG_TAG, "createShader(): Vertex shader ERROR!");
			throw new RuntimeException("Error creating vertex shader_lambert.");
		} else {
			Logcat.i(LOG_TAG, "createShader(): Vertex shader[ " + VertexGLSLfile + " ]success.  Object[ "+ Handle_vertexShader +" ]");
		}
		
		
    	// создаем фрагментный шейдер
		Handle_fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		if (Handle_fragmentShader != 0) {
			// привязываем исходный код к объекту
	    	GLES20.glShaderSource(Handle_fragmentShader, readShaderFile(fileIO, FragmentGLSLfile));
	    	// компилируем фрагментный шейдер
			GLES20.glCompileShader(Handle_fragmentShader);
			final int[] compileStatus = new int[1];
			// получаем статус компиляции
			GLES20.glGetShaderiv(Handle_fragmentShader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
			if (compileStatus[0] == 0){
				Logcat.e(LOG_TAG, "createShader(): ShaderInfoLog[ " + GLES20.glGetShaderInfoLog(Handle_fragmentShader) + " ]");
				// удаляем шейдер
				GLES20.glDeleteShader(Handle_fragmentShader);
				Handle_fragmentShader = 0;
            }
		}
		if (Handle_fragmentShader == 0) {
			Logcat.e(LOG_TAG, "createShader(): Fragment shader ERROR!");
			// The vertex shader that already compiled is deleted before throwing, since no program
			// will take it.
			GLES20.glDeleteShader(Handle_vertexShader);
			throw new RuntimeException("Error creating fragment shader.");
		} else {
			Logcat.i(LOG_TAG, "createShader(): Fragment shader[ " + FragmentGLSLfile + " ]success. Object[ "+ Handle_fragmentShader +" ]");
		}
		
		// создаем шейдерную программу
		Handle_program = GLES20.glCreateProgram();
		
		if (Handle_program != 0) {
			// присоединяем вершинный шейдер
			GLES20.glAttachShader(Handle_program, Handle_vertexShader);
			// присоединяем фрагментный шейдер
			GLES20.glAttachShader(Handle_program, Handle_fragmentShader);
			// связываем шейдеры с атрибутами
			final int len = attributes.length;
			// Location i gets the i-th name, e.g. attributes ("a_pos", "a_uv") give 0 and 1; these
			// bindings only take effect at the link that follows, so they must come before it.
			for (int i = 0; i < len; i++) GLES20.glBindAttribLocation(Handle_program, i, attributes[i]);
			GLES20.glLinkProgram(Handle_program);
			final int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(Handle_program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] == 0){
				Logcat.e(LOG_TAG, "createShader(): INFO[ " + GLES20.glGetProgramInfoLog(Handle_program) + " ]");
				// On a failed link the program is deleted and the handle zeroed, which makes the
				// check after the shader deletion throw.
				GLES20.glDeleteProgram(Handle_program);
				Handle_program = 0;
			}
		}
		// The shaders are freed with the program that holds them, or now if none does.
		GLES20.glDeleteShader(Handle_vertexShader);
		GLES20.glDeleteShader(Handle_fragmentShader);
	
		if (Handle_program == 0)  {
			Logcat.e(LOG_TAG, "createShader(): Program handle ERROR");
			throw new RuntimeException("Error creating program.");
		} else {
			Logcat.i(LOG_TAG, "createShader(): Program handle success. Object[ "+ Handle_program +" ]");
		}
	}	
	
	// используем шейдерную программу
	public void useProgram() {
		GLES20.glUseProgram(Handle_program);
	}
	// освобождаем ресурсы компилятора шейдеров
	public void releaseShaderCompiler() {
		// This is only a hint to free compiler resources; shaders can still be built afterwards,
		// possibly more slowly.
		GLES20.glReleaseShaderCompiler();
	}
}
