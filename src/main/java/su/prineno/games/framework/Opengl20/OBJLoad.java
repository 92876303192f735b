package su.prineno.games.framework.Opengl20;

import java.io.IOException;
import java.io.InputStream;

import su.prineno.games.framework.FileIO;
import su.prineno.games.framework.impl.GLActivity;
import su.prineno.games.framework.impl.Logcat;

/**
 * Parses a Wavefront OBJ asset into one interleaved float array of 8 floats per unique vertex (x,
 * y, z, u, v, nx, ny, nz), plus a short index for every face corner.
 */
public class OBJLoad {
	
	int fileSize;												           // размер файла
	private float[] modelBuffer;									  // массив для хранения данных 3D модели
	String name;														      // имя файла
	private byte[] tempBuffer;											// временный массив
	private short[] verticesIndexBuffer;							// указатели на массив вершин
    FileIO fileIO;
	
	static final String LOG_TAG = "OBJLoad"; 
	
	public OBJLoad(GLActivity glGame) {
		this.fileIO = glGame.getFileIO();
	}
	
/**
 * fileSize must be at least the asset's byte length, because the whole file is read into a buffer
 * of exactly that size before parsing.
 */
public Model readFromFile(String obj_name, int fileSize) {			// чтение данных из файла
		
	    this.fileSize = fileSize;
	    this.name = obj_name;
	    
	    // One byte more than the file, always '\n', ends a last line that has no newline.
	    tempBuffer = new byte[fileSize + 1];
	    tempBuffer[fileSize] = '\n';
	    
		// начинаем чтение из файла
		InputStream in = null;
		try {
			in = fileIO.readAsset(name);
			// A stream may give fewer bytes than asked in one read, so reads go on to the end.
			int read = 0, n;
			while (read < fileSize && (n = in.read(tempBuffer, read, fileSize - read)) > 0) read += n;
		} catch (IOException e) {
			Logcat.i(LOG_TAG, "readFromFile(): Couldn't load asset "+name+" StackTrace: ");
			// Wraps the checked IOException so callers need not declare it; the asset name is kept
			// in the message.
			throw new RuntimeException("Try to close file "+name); 
		} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) { }
				}
		}
		// преобразуем данные из файла в трехмерную модель
        load();
		return null;
	}
	
	// процедура преобразования и сохранения 3д модели в буфере
	private void load() {
		// Each *_Index is a write cursor into its buffer, while v, vt, vn and f count lines in the
		// first pass so the buffers can be sized exactly.
		int v_Index = 0;								// счетчик для v
		int v = 0;
		int vt_Index = 0;							// счетчик для vt
		int vt = 0;
		int vn_Index = 0;							// счетчик для vn
		int vn = 0;
		int f_Index = 0;							// счетчик для f
		int f = 0;
		// ищем кол-во каждого элемента
	
		// идем до первого символа 'v'
		for (int i = 0; i < fileSize; i++) {
			// считаем кол-во координат вершин (vertex) = v
			if ((tempBuffer[i] == 'v') && (tempBuffer[i + 1] == ' ')) {
				// Skips the two-character prefix ("v " here) and then the rest of the line, so
				// only the line count changes in this pass.
				i += 2;
				v ++;
				while (tempBuffer[i] != '\n') {
					i++;
				}			
			}
			// считаем кол-во текстурных координат = vt
			if ((tempBuffer[i] == 'v') && (tempBuffer[i + 1] == 't')) {
				i += 2;
				vt ++;
				while (tempBuffer[i] != '\n') {
					i++;
				}			
			}
			// считаем кол-во векторов нормали = vn
			if ((tempBuffer[i] == 'v') && (tempBuffer[i + 1] == 'n')) {
				i += 2;
				vn ++;
				while (tempBuffer[i] != '\n') {
					i++;
				}			
			}
			// считаем кол-во секций = f
			if ((tempBuffer[i] == 'f')&& (tempBuffer[i + 1] == ' ')) {
				i += 2;
				f ++;
				while (tempBuffer[i] != '\n') {
					i++;
				}			
			}
		}

		// создаем массивы переменных типа float
		float[] v_Buffer = new float[v * 3];									// буфер координат вершин
		float[] vt_Buffer = new float[vt * 2];								// буфер текстурных координат
		float[] vn_Buffer = new float[vn * 3];								// буфер координат вектора нормали
		// Nine ints per face means three corners, each with a v/vt/vn index triple, so faces must
		// be triangles written in "a/b/c" form.
		int[] f_Buffer = new int[f * 9];										// буфер индексов вершин, текстурых координат, координат вектора нормали
		
		// выводим кол-во элементов
		Logcat.i(LOG_TAG, "OBJLoad(): V="+v+" | VT="+vt+" | VN="+vn+" | F="+f+"");
	
		
		// записываем данные в массивы
		// набор строк для записи
		String d = ""; 
		// идем до первого символа 'v'
		for (int t = 0; t < fileSize; t++) {
			// заполняем массив v_Buffer с координатами вершин
			if ((tempBuffer[t] == 'v') && (tempBuffer[t + 1] == ' ')) {
				// увеличиваем t на следующее число после v
				t+=2;
				// записываем полученные числа в буфер строку d до пробела 
				while (tempBuffer[t] != '\n') {
					// конвертируем числа в строку
					switch (tempBuffer[t]) {
					// Only digits, '-' and '.' are kept; any other character on the line is
					// dropped before Float.parseFloat.
					case '0':
						d += "0";
						break;
					case '1':
						d += "1";
						break;
					case '2':
						d += "2";
						break;
					case '3':
						d += "3";
						break;
					case '4':
						d += "4";
						break;
					case '5':
						d += "5";
						break;
					case '6':
						d += "6";
						break;
					case '7':
						d += "7";
						break;
					case '8':
						d += "8";
						break;
					case '9':
						d += "9";
						break;
					case '-':
						d += "-";
						break;
					case '.':
						d += ".";
					}		
					t++;
					// проверяем не пробел ли встретился или конец строки
					if ((tempBuffer[t] == ' ')||(tempBuffer[t] == '\n')) {
						// конвертируем строку d в число типа float и записываем в v_Buffer
						v_Buffer[v_Index] = Float.parseFloat(d);
					
						// увеличиваем v_Index для записи следующего числа в массив
						v_Index ++;
						// обнуляем строку d для записи следующего числа
						d = "";
					}
				
				}			
			}
			// заполняем массив vt_Buffer с текстурными координатах
			if ((tempBuffer[t] == 'v') && (tempBuffer[t + 1] == 't')) {
				// увеличиваем t на 2
				t+=2;
				// записываем полученные числа в буфер строку d до пробела 
				while (tempBuffer[t] != '\n') {
					// конвертируем числа в строку
					switch (tempBuffer[t]) {
					case '0':
						d += "0";
						break;
					case '1':
						d += "1";
						break;
					case '2':
						d += "2";
						break;
					case '3':
						d += "3";
						break;
					case '4':
						d += "4";
						break;
					case '5':
						d += "5";
						break;
					case '6':
						d += "6";
						break;
					case '7':
						d += "7";
						break;
					case '8':
						d += "8";
						break;
					case '9':
						d += "9";
						break;
					case '-':
						d += "-";
						break;
					case '.':
						d += ".";
					}		
					t++;
					// проверяем не пробел ли встретился или конец строки
					if ((tempBuffer[t] == ' ')||(tempBuffer[t] == '\n')) {
						// конвертируем строку d в число типа float и записываем в vt_Buffer
						vt_Buffer[vt_Index] = Float.parseFloat(d);
						// увеличиваем vt_Index для записи следующего числа в массив
						vt_Index ++;
						// обнуляем строку d для записи следующего числа
						d = "";
					}
				
				}			
			}
			// заполняем массив vn_Buffer с координатах нормалей
			if ((tempBuffer[t] == 'v') && (tempBuffer[t + 1] == 'n')) {
				t += 2;
				// записываем полученные числа в буфер строку d до пробела 
				while (tempBuffer[t] != '\n') {
					// конвертируем числа в строку
					switch (tempBuffer[t]) {
					case '0':
						d += "0";
						break;
					case '1':
						d += "1";
						break;
					case '2':
						d += "2";
						break;
					case '3':
						d += "3";
						break;
					case '4':
						d += "4";
						break;
					case '5':
						d += "5";
						break;
					case '6':
						d += "6";
						break;
					case '7':
						d += "7";
						break;
					case '8':
						d += "8";
						break;
					case '9':
						d += "9";
						break;
					case '-':
						d += "-";
						break;
					case '.':
						d += ".";
					}		
					t++;
					// проверяем не пробел ли встретился или конец строки
					if ((tempBuffer[t] == ' ')||(tempBuffer[t] == '\n')) {
						// конвертируем строку d в число типа float и записываем в vn_Buffer
						vn_Buffer[vn_Index] = Float.parseFloat(d);
						// увеличиваем vn_Index для записи следующего числа в массив
						vn_Index ++;
						// обнуляем строку d для записи следующего числа
						d = "";
					}
				
				}			
			}
			// заполняем массив f_Buffer с данными секции
			if ((tempBuffer[t] == 'f') && (tempBuffer[t + 1] == ' ')) {
				// увеличиваем t на 2
				t+=2;
				// записываем полученные числа в буфер строку d до пробела 
				while (tempBuffer[t] != '\n') {
					// конвертируем числа в строку
					switch (tempBuffer[t]) {
					// Face indices are whole numbers, so only digits are collected; '/' ends the
					// number in the check below.
					case '0':
						d += "0";
						break;
					case '1':
						d += "1";
						break;
					case '2':
						d += "2";
						break;
					case '3':
						d += "3";
						break;
					case '4':
						d += "4";
						break;
					case '5':
						d += "5";
						break;
					case '6':
						d += "6";
						break;
					case '7':
						d += "7";
						break;
					case '8':
						d += "8";
						break;
					case '9':
						d += "9";
						break;
					}		
					t++;
					// проверяем не пробел или конец строки ли встретился или '/'
					if ((tempBuffer[t] == ' ')||(tempBuffer[t] == '\n')||(tempBuffer[t] == '/')) {
						// конвертируем строку d в число типа Integer и записываем в f_Buffer
						f_Buffer[f_Index] = Integer.parseInt(d) - 1;
						// увеличиваем f_Index для записи следующего числа в массив
						f_Index ++;
						// обнуляем строку d для записи следующего числа
						d = "";
					}
				
				}			
			}
		}
		
		// Holds one entry per face corner. Values are cast to short, so unique vertex numbers
		// above 32767 do not fit.
		verticesIndexBuffer = new short[f * 3];
		
		int vertexIndex = 0;
		int num = 0;
		int checkVertices = 0;
		// There is room for the worst case where every corner is unique: 8 floats for each of f*3
		// corners, so 10 faces need 240 floats.
		int bufferSize = f*3*8;
		float[] vertexBuffer = new float[bufferSize];
		int savedVertices = 0;
		int oneVertex = 0;
		boolean write = true;
		
		while ( num < f * 3 ) {
			// oneVertex steps by 3 through f_Buffer: offset +0 is the position index, +1 the
			// texture index and +2 the normal index.
			float x_ = v_Buffer [  f_Buffer[oneVertex+0]*3+0];
			float y_ = v_Buffer [  f_Buffer[oneVertex+0]*3+1];
			float z_ = v_Buffer [  f_Buffer[oneVertex+0]*3+2];
			
			float u_ = vt_Buffer [ f_Buffer[oneVertex+1]*2+0];
			// The V coordinate is flipped with 1 - v, so an OBJ value of 0.25 is stored as 0.75.
			float v_ = 1 - vt_Buffer [  f_Buffer[oneVertex+1]*2+1]; 
			
			float nx_ = vn_Buffer [f_Buffer[oneVertex+2]*3+0];
			float ny_ = vn_Buffer [f_Buffer[oneVertex+2]*3+1];
			float nz_ = vn_Buffer [f_Buffer[oneVertex+2]*3+2];
		
			// ищем такую же вершину среди уже сохраненных
			while (checkVertices < savedVertices) {
				if((vertexBuffer[checkVertices+0] == x_) &&
				   (vertexBuffer[checkVertices+1] == y_) &&
				   (vertexBuffer[checkVertices+2] == z_) &&
				   (vertexBuffer[checkVertices+3] == u_) &&
				   (vertexBuffer[checkVertices+4] == v_) &&
				   (vertexBuffer[checkVertices+5] == nx_) &&
				   (vertexBuffer[checkVertices+6] == ny_) && 
				   (vertexBuffer[checkVertices+7] == nz_) ) {
					
					write = false;
					// checkVertices is a float offset, so dividing by 8 gives the vertex number;
					// offset 16 is vertex 2.
					verticesIndexBuffer[num] = (short)(checkVertices/8);
				}
				checkVertices += 8;
			}
			
	        if (write == true) {
				// A new vertex's number equals savedVertices/8 taken before the append below, so
				// the index and the data stay in step.
				verticesIndexBuffer[num] = (short)vertexIndex;
				vertexIndex++;
	        } 
			
			num++;
			
			if (write == true) {
				vertexBuffer[savedVertices+0] = x_; 
				vertexBuffer[savedVertices+1] = y_; 
				vertexBuffer[savedVertices+2] = z_; 
				vertexBuffer[savedVertices+3] = u_; 
				vertexBuffer[savedVertices+4] = v_; 
				vertexBuffer[savedVertices+5] = nx_; 
				vertexBuffer[savedVertices+6] = ny_; 
				vertexBuffer[savedVertices+7] = nz_;
				savedVertices += 8;
			}
				// Resets the match flag and the scan start for the next corner; without this, one
				// match would stop all later corners from being written.
				write = true;
				checkVertices = 0;
				oneVertex += 3;
		}
		
	    // The worst-case buffer is trimmed to the floats actually used.
	    modelBuffer = new float [savedVertices];
		
		for (int n=0; n < savedVertices; n++) {
			modelBuffer[n]=vertexBuffer[n];
		}
		// Drops the raw file bytes once parsing has finished.
		tempBuffer = null;
	}

}
