package com.brinodex.util;

/**
 * Nodal circuit solve (Kirchhoff) on a graph given in CSR form.
 *
 * <p>Each connected component is solved with a Jacobi-preconditioned conjugate
 * gradient on its nodal conductance matrix. An optional initial guess can be
 * used as a warm start. The inputs are not modified and the output is a fresh
 * array.
 */
public final class CircuitSolver {

    private CircuitSolver() {}

    public static final class Result {
        /** Node -> voltage, indexed by node id. */
        public final double[] voltages;
        /** Max CG iterations used by any component (0 when all were trivial). */
        public final int iterations;
        /** Whether every component's CG converged within its iteration budget. */
        public final boolean converged;
        Result(double[] voltages, int iterations, boolean converged) {
            this.voltages = voltages;
            this.iterations = iterations;
            this.converged = converged;
        }
    }

    /** Relative residual tolerance for an accepted solve, per node relative to its diagonal. */
    public static final double TOLERANCE = 1e-6;

    /**
     * Solve voltages from injected currents and grounding conductances.
     *
     * @param pathConductance total conductance from each node to ground,
     *                        length nodeCount
     * @param nodeIn          injected current per node, length nodeCount
     * @param voltageGuess    optional warm-start voltages indexed by node id;
     *                        values clamped to [0, maxVoltage]; null cold-starts at 0
     */
    public static Result solve(int nodeCount,
                               int[] csrRowBegin, int[] csrCol, double[] csrEdgeConductance,
                               double[] pathConductance, double[] nodeIn,
                               double[] voltageGuess,
                               double maxVoltage) {
        // The output starts as zeros, so a floating component that is skipped below reads 0 V. An
        // empty graph returns an empty, converged result.
        double[] voltage = new double[nodeCount];
        if (nodeCount == 0) return new Result(voltage, 0, true);
        boolean[] seen = new boolean[nodeCount];
        int[] bfsQueue = new int[nodeCount];
        int[] local = new int[nodeCount];
        // Maps a global node id to its index within the current component, and holds -1 for every
        // other node. Each entry is reset after its component is solved, so the array can be
        // reused.
        java.util.Arrays.fill(local, -1);
        int maxIterations = 0;
        boolean allConverged = true;
        for (int seedNode = 0; seedNode < nodeCount; seedNode++) {
            if (seen[seedNode]) continue;
            // BFS the component.
            int head = 0;
            int size = 0;
            bfsQueue[size++] = seedNode;
            seen[seedNode] = true;
            while (head < size) {
                int node = bfsQueue[head++];
                // csrRowBegin needs nodeCount + 1 entries. The edges of a node occupy
                // [csrRowBegin[node], csrRowBegin[node + 1]).
                for (int e = csrRowBegin[node]; e < csrRowBegin[node + 1]; e++) {
                    int other = csrCol[e];
                    if (!seen[other]) {
                        seen[other] = true;
                        bfsQueue[size++] = other;
                    }
                }
            }
            int[] component = new int[size];
            System.arraycopy(bfsQueue, 0, component, 0, size);
            // A node's position in BFS order becomes its local index into the per-component
            // arrays.
            for (int i = 0; i < size; i++) local[component[i]] = i;
            int[] stats = new int[2];
            solveComponent(component, local, csrRowBegin, csrCol, csrEdgeConductance,
                    pathConductance, nodeIn, voltageGuess, maxVoltage, voltage, stats);
            maxIterations = Math.max(maxIterations, stats[0]);
            // A single failed component marks the whole solve as not converged, but the other
            // components are still solved.
            if (stats[1] == 0) {
                allConverged = false;
            }
            for (int i = 0; i < size; i++) local[component[i]] = -1;
        }
        return new Result(voltage, maxIterations, allConverged);
    }

    /**
     * Jacobi-preconditioned conjugate gradient on one component.
     * out[globalNode] = voltage (clamped to [0, maxVoltage]); stats[0] = iterations,
     * stats[1] = 1 if the residual dropped below {@link #TOLERANCE}.
     */
    private static void solveComponent(int[] component, int[] local,
                                       int[] csrRowBegin, int[] csrCol, double[] csrEdgeConductance,
                                       double[] pathConductance, double[] nodeIn,
                                       double[] voltageGuess, double maxVoltage,
                                       double[] out, int[] stats) {
        int m = component.length;
        // The diagonal is the node's ground conductance plus the sum of its incident edge
        // conductances. Off-diagonal terms are minus the edge conductance. Each row then sums to
        // its ground conductance, so a component with no ground at all is singular.
        double[] diag = new double[m];
        double totalGround = 0.0;
        for (int i = 0; i < m; i++) {
            int node = component[i];
            double d = pathConductance[node];
            totalGround += pathConductance[node];
            for (int e = csrRowBegin[node]; e < csrRowBegin[node + 1]; e++) {
                d += csrEdgeConductance[e];
            }
            diag[i] = d;
        }
        if (totalGround <= 0.0) { // defensive: an unpinned floating island reads 0
            stats[0] = 0;
            stats[1] = 1;
            return;
        }
        double[] x = new double[m];
        if (voltageGuess != null) {
            for (int i = 0; i < m; i++) {
                double g = voltageGuess[component[i]];
                // NaN and negative guesses start at 0. Guesses above maxVoltage start at
                // maxVoltage.
                x[i] = (g > 0.0 && g <= maxVoltage) ? g
                        : (g > maxVoltage ? maxVoltage : 0.0);
            }
        }
        double[] r = new double[m];
        double[] z = new double[m];
        double[] p = new double[m];
        double[] ap = new double[m];
        // r = b - A*x (b = injected)
        for (int i = 0; i < m; i++) {
            int node = component[i];
            double ax = diag[i] * x[i];
            for (int e = csrRowBegin[node]; e < csrRowBegin[node + 1]; e++) {
                // local[...] is set for every neighbour visited by this BFS. The residual is b -
                // A*x, with the edges subtracted as above.
                ax -= csrEdgeConductance[e] * x[local[csrCol[e]]];
            }
            r[i] = nodeIn[node] - ax;
        }
        // Example: m = 10 gives 80, raised to 100; m = 1000 gives 3050; m = 2000 gives 6050,
        // capped at 5000.
        int maxIterations = Math.min(5000, Math.max(100, 3 * m + 50));
        int iterations = 0;
        // A warm start that already meets the tolerance returns with 0 iterations.
        boolean converged = residualBelowTolerance(r, diag, m);
        double rz = 0.0;
        if (!converged) {
            for (int i = 0; i < m; i++) {
                z[i] = diag[i] > 0.0 ? r[i] / diag[i] : 0.0; // Jacobi z = M^-1 r
                p[i] = z[i];
                rz += r[i] * z[i];
            }
        }
        while (!converged && iterations < maxIterations) {
            iterations++;
            double pAp = 0.0;
            for (int i = 0; i < m; i++) {
                int node = component[i];
                double v = diag[i] * p[i];
                for (int e = csrRowBegin[node]; e < csrRowBegin[node + 1]; e++) {
                    v -= csrEdgeConductance[e] * p[local[csrCol[e]]];
                }
                ap[i] = v;
                pAp += p[i] * v;
            }
            // The negated test also catches NaN. Breaking here leaves converged false and keeps x
            // as it stands.
            if (!(pAp > 0.0)) break;
            double alpha = rz / pAp;
            for (int i = 0; i < m; i++) {
                x[i] += alpha * p[i];
                r[i] -= alpha * ap[i];
            }
            if (residualBelowTolerance(r, diag, m)) {
                converged = true;
                break;
            }
            double rzNew = 0.0;
            for (int i = 0; i < m; i++) {
                z[i] = diag[i] > 0.0 ? r[i] / diag[i] : 0.0;
                rzNew += r[i] * z[i];
            }
            // This guards the division by rz. The loop ends unconverged when rz is not positive.
            if (!(rz > 0.0)) break;
            double beta = rzNew / rz;
            rz = rzNew;
            for (int i = 0; i < m; i++) {
                p[i] = z[i] + beta * p[i];
            }
        }
        for (int i = 0; i < m; i++) {
            double v = x[i];
            // Clamping happens only on output, so a clamped node may no longer satisfy its own
            // equation.
            out[component[i]] = v > 0.0 ? (v > maxVoltage ? maxVoltage : v) : 0.0;
        }
        stats[0] = iterations;
        stats[1] = converged ? 1 : 0;
    }

    /** Stop when every node's residual is within TOLERANCE of its own diagonal scale. */
    private static boolean residualBelowTolerance(double[] r, double[] diag, int m) {
        for (int i = 0; i < m; i++) {
            // Nodes with a zero diagonal are never checked. Example: diag 2 S accepts |r| up to
            // 2e-6 A.
            if (diag[i] > 0.0 && Math.abs(r[i]) > diag[i] * TOLERANCE) {
                return false;
            }
        }
        return true;
    }
}
